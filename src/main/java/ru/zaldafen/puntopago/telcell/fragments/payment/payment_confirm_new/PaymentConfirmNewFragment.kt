/*
 * Shows a bill's payment details for confirmation and lets the user pick a payment method, add a
 * tip, confirm or cancel. The Moxy presenter is built from the same serialized TransactionData
 * that onCreate reads. The fragment keeps its own copy and writes tip, total with tip, comment and
 * title into it. onViewCreated picks the method and bill, labels the screen and wires listeners,
 * and onResume fills the amounts each time the screen returns. Presenter callbacks then redraw
 * totals, toggle progress or open the result, bills list or selector screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_payment_confirm_new.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.CancelBillDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list.MyBillsListFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.payment_selector.PaymentSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ImageHelper
import ru.zaldafen.puntopago.telcell.utils.QuickSumButtonUtils

class PaymentConfirmNewFragment : BaseFragment(), PaymentConfirmNewView, OnBackPressedListener, HomeButtonListener,
    CancelBillDialog.CancelBillView {

    /**
     * Shared transaction state: updateUI writes the tip and total with tip into it, fillFields the
     * bill comment, and showNextFragment the title before handing it on.
     */
    private var paymentData: TransactionData? = null

    private var listOfBills: ArrayList<ClientBill>? = null

    /**
     * The bill whose invoice id matches the payment, or null; it decides tip availability, title
     * and comment.
     */
    private var bill: ClientBill? = null

    /**
     * Chosen payment method; while null the confirm button stays disabled and the chooser card is
     * shown.
     */
    private var emoneyData: EmoneyData? = null

    private var isPaymentMethodDefault = true

    /**
     * Subscription to the tip field, held so onDestroyView can dispose it.
     */
    private var tipDisposable: Disposable? = null

    @InjectPresenter
    lateinit var newPresenter: PaymentConfirmNewPresenter

    @ProvidePresenter
    fun providePresenter(): PaymentConfirmNewPresenter {
        // The argument must be present: a null would fail the non-null cast.
        val data = arguments?.getSerializable("payment_data") as TransactionData
        return PaymentConfirmNewPresenter(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentData = arguments?.getSerializable("payment_data") as TransactionData
        // Missing key falls back to true, so the default method is preferred.
        isPaymentMethodDefault = requireArguments().getBoolean("is_def_payment_method", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOfBills = arguments?.getSerializable("list_of_bills_extra") as ArrayList<ClientBill>?
        emoneyData = arguments?.getSerializable("payment_type_info") as EmoneyData?
        bill = listOfBills?.find { it?.invoiceid == paymentData?.invoiceId }

        // The default method wins only when it has data and the flag allows it; otherwise the
        // activity's method is used, replacing the value just read from arguments.
        emoneyData = if (defaultPaymentMethod.emoneyData != null && isPaymentMethodDefault) {
            defaultPaymentMethod.emoneyData
        } else {
            (activity as MainActivity).emoneyData
        }
        // Order matters: labels first, then method data, which sets the confirm button's state,
        // then listeners that rely on bill.
        setView()
        setPaymentTypeData()
        setOnClickListeners()
    }

    override fun getLayoutId() = R.layout.fragment_payment_confirm_new

    private fun setOnClickListeners() {

        confirm_btn.setOnClickListener {
            // The presenter gets the shown title, the chosen method and the matched bill, either
            // of which may be null.
            newPresenter.paymentConfirmed(title_txt?.text?.toString(), emoneyData, bill)
        }

        choose_type_card.setOnClickListener {
            showPaymentSelector()
        }

        payment_type_selected_card.setOnClickListener {
            showPaymentSelector()
        }

        // One shared listener for every quick-sum button: it highlights the pressed button and
        // passes it with the sum and tip views to QuickSumButtonUtils.
        setQuickSumsClickListener(View.OnClickListener {
            button ->
                button as Button
                val linearLayout = quick_sum_container
                QuickSumButtonUtils.setButtonsColors(button, linearLayout as ViewGroup)
                QuickSumButtonUtils.setQuickSum(button,sum_txt, tip_field_view)

        })

        if (bill?.tipAvailable == true) {
            // Tip edits settle for 500 ms before use. Empty input counts as "0", which is applied
            // here without the presenter while no tip is taken. Any other value goes to the
            // presenter, and so does "0" after a tip, so the bill is confirmed without it.
            tipDisposable = RxTextView.textChanges(field_et)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tipToWaiter ->
                    val tip = if (tipToWaiter == "") "0" else tipToWaiter

                    when {
                        // Example: cleared field gives "0"; if the stored tip is null or parses to
                        // 0.0, updateUI("0") runs locally, but with a stored tip of "150"
                        // tipConfirm("0") is called. Unparsable stored tips count as 0.0.
                        tip == "0" && paymentData?.tipToWaiter?.toDoubleOrNull() ?: 0.0 == 0.0 -> {
                        updateUI("0")
                        }
                        else -> {
                            newPresenter.tipConfirm(tip)
                        }
                    }
                }
        } else {
            // Without tips, total with tip is set to the plain total at once.
            updateUI("0")
        }
    }

    /**
     * Only direct children of the container get the listener.
     */
    private fun setQuickSumsClickListener(listener: View.OnClickListener) {
        val quickSumContainer = quick_sum_container
        for (x in 0 until quickSumContainer.childCount) {
            val v: View = quick_sum_container.getChildAt(x)
            v.setOnClickListener(listener)
        }
    }

    private fun setView() {
        cancel_btn.text = strings.cancelBill()
        title_label.text=   strings.name()
        confirm_btn.text =  strings.confirm()
        id_label.text =     strings.paymentRequisite()
        sum_label.text =    strings.amountFull()
        total_sum_label.text = strings.chargedAmount()
        method_type_label.text= strings.paymentTypeSelect()
        payment_type_select_label.text= strings.paymentType()
        // Appends the formatted commission percent, or nothing if it is null.
        commission_label.text = strings.commission() + (paymentData?.commissionPercentFormatted ?: "")
        tip_field_view.setHint(strings.tipAmount())
        tip_field_view.setCurrency(getString(R.string.amd))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so amounts reflect changes made on other screens before coming
        // back.
        fillFields()
    }

    override fun onDestroyView() {
        // Disposed before super so no debounced tip event reaches views that are being torn down.
        tipDisposable?.dispose()
        tipDisposable = null
        super.onDestroyView()
    }

    /**
     * Called from CancelBillDialog: the presenter is told first, then the activity shows its
     * notice and the screen returns to the bills list.
     */
    override fun cancelBill() {
        newPresenter.paymentCanceled()
        (activity as MainActivity?)?.showPaymentCanceledDialog()
        onBackPressed()
    }

    private fun setPaymentTypeData() {
        // Falls back to a saved account only when no method is chosen, the payment succeeded and
        // the stored account list is non-empty.
        if (emoneyData == null &&
            paymentData != null &&
            paymentData?.isSuccess == true &&
            DbHelper.getInstance().balanceData.emoneyAccount.dataList != null &&
            DbHelper.getInstance().balanceData.emoneyAccount.dataList.isNotEmpty()) {
            val balanceData = DbHelper.getInstance().balanceData
            val accountId = Prefs.getSelectedAccountId()

            // Takes the first account whose id equals the selected id from Prefs; with no match
            // emoneyData stays null.
            for (emoneyAccountData in balanceData.emoneyAccount.dataList) {
                if (emoneyAccountData.accountId == accountId) {
                    emoneyData = emoneyAccountData
                    break
                }
            }
        }

        if (emoneyData != null) {
            setPaymentTypeInfo()
            confirm_btn.isEnabled = true
        } else {
            choose_type_card.visibility = View.VISIBLE
            payment_type_selected_card.visibility = View.GONE
            confirm_btn.isEnabled = false
        }

        cancel_btn.visibility = View.VISIBLE
        cancel_btn.setOnClickListener {
            val cancelBillDialog = CancelBillDialog()
            cancelBillDialog.show(fragmentManager!!, "")
            // This fragment becomes the dialog's target with request code 2.
            cancelBillDialog.setTargetFragment(this, 2)
        }
    }

    override fun checkBalance() {
        // Checks only when the activity balance and total are known and no method is chosen.
        if ((activity as MainActivity?)?.doubleBalance != null && paymentData?.totalSum != null && emoneyData == null) {
            try {
                    // Example: balance 500.0 and total "1200" shows the pick-method dialog; a
                    // total that does not parse throws, and the catch just prints it.
                    if ((activity as MainActivity).doubleBalance!! < paymentData!!.totalSum!!.toDouble()
                    ) {
                    showDialog(strings.pickPaymentMethod())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setPaymentTypeInfo() {
        // Requires emoneyData to be non-null; it is called only after that check.
        val cardImage = ImageHelper.getCardDrawable(emoneyData!!)
        card_type_image.setImageResource(cardImage)
        choose_type_card.visibility = View.GONE
        payment_type_selected_card.visibility = View.VISIBLE

        // Each type is checked on its own; a type other than these three keeps the card's previous
        // text.
        if (emoneyData!!.type == EmoneyData.CARD) {
            title_card.text = emoneyData?.info
            subtitle_card.text = emoneyData?.account
            subtitle_card.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey))
        }

        if (emoneyData!!.type == EmoneyData.ACCOUNT) {
            title_card.text = "Telcell Wallet"
            subtitle_card.text = emoneyData?.balance + " " + "AMD"
            subtitle_card.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
        }

        if (emoneyData!!.type == EmoneyData.SAS) {
            title_card.text = "SAS Group"
            subtitle_card.text = emoneyData?.balance + " " + PhoneMasks.getCurrentCurrency()
            subtitle_card.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
        }
    }

    override fun onBackPressed() {
        // Back and home both return to the screen tagged for the bills list.
        backToFragmentWithTag("MyBillsListFragment")
    }

    override fun onHomeButtonClick() {
        backToFragmentWithTag("MyBillsListFragment")
    }

    private fun showPaymentSelector() {
        // paymentData must be non-null here.
        switchFragment(PaymentSelectorFragment.newInstance(paymentData!!, listOfBills), true)
    }

    private fun fillFields() {
        commission_txt.text = (paymentData?.commission ?: "0") + " AMD"

        if(paymentData?.noComSum == null) {
            // The total set here is replaced further down by the total with tip.
            total_sum_txt.text = (paymentData?.totalSum?.toString() ?: "0") + " AMD"
        } else {
            total_sum_txt.text = (paymentData?.noComSum?.toString() ?: "0") + " AMD"
        }

        // Removes every "+374" in the target, e.g. "+37410000000" becomes "10000000"; a null
        // target shows "-".
        val target = paymentData?.target?.replace("+374", "")

        id_txt.text = target ?: "-"
        sum_txt.text = (paymentData?.totalSum ?: "0") + " AMD"

        // Title order: product button name, then the Telcell label for a bill with no shopId, then
        // the shop name or an empty string when there is no bill.
        if (bill?.productData?.productPaymentDetail?.product?.nameProductForButton != null) {
            title_txt?.text = bill?.productData?.productPaymentDetail?.product?.nameProductForButton
        } else {
            if (bill != null && bill?.shopId == null) {
                title_txt?.text = strings.payTelcell()

            } else {
                title_txt.text = bill?.shop ?: ""
            }
        }

        commission_percent.text = paymentData?.commissionPercentFormatted

        if (bill != null && bill?.desc != null && bill?.desc!!.isNotEmpty()) {
            comment_label.text = strings.comment()
            comment_txt.text = bill!!.desc
            comment_txt.visibility = View.VISIBLE
            comment_label.visibility = View.VISIBLE

            // Copies the bill description into the transaction so it travels on as the comment.
            paymentData?.comment = bill!!.desc
        }

        if (bill?.tipAvailable == true) {
            tip_container.visibility = View.VISIBLE
            // Prefills the tip field with the stored tip, which also feeds the debounced listener.
            tip_field_view.setText(paymentData?.tipToWaiter ?: "")
        }

        // Uses the total with tip written by updateUI.
        total_sum_txt.text = paymentData?.sumWithTip + ' ' + resources.getString(R.string.amd)

        for (x in 0 until quick_sum_container.childCount) {
            val button = quick_sum_container.getChildAt(x) as Button

            // Each child must be a Button whose text parses as a number once "%" is removed.
            // Example: "10%" gives 10.0/100 = "0.1", highlighted only when the stored tip is
            // exactly "0.1".
            if (paymentData?.tipToWaiter ?: "" == button.text.toString().replace("%", "").toDouble().div(100).toString()) {
                val linearLayout = quick_sum_container
                QuickSumButtonUtils.setButtonsColors(button, linearLayout as ViewGroup)
                break
            }
        }
    }

    /**
     * Both the total and the tip must parse as Double.
     */
    override fun updateUI(tip: String) {
        commission_txt.text = (paymentData?.commission ?: "0") + ' ' +
                resources.getString(R.string.amd)
        // Example: total "1000" and tip "150" give 1150.0, shown as "1150.0" plus the currency and
        // saved as sumWithTip.
        val totalSum = paymentData?.totalSum!!.toDouble() + tip.toDouble()

        total_sum_txt.text = totalSum.toString() + ' ' +
                resources.getString(R.string.amd)
        paymentData?.tipToWaiter = tip
        paymentData?.sumWithTip = totalSum.toString()
    }

    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        // Passes true whatever addToStack says.
        switchFragment(fragment, true)
    }

    override fun showProgressForCommission(isVisible: Boolean) {
        // INVISIBLE keeps the total's space in the layout while the progress bar shows.
        total_sum_txt.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
        total_sum_pb.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showFatalErrorDialog(message: String) {
        MaterialDialog.Builder(requireContext())
            .title(message)
            .dismissListener {
                // Any dismissal replaces this screen with the bills list, passing whether a
                // default method has data.
                replaceFragment(
                    MyBillsListFragment.newInstance(
                        listOfBills,
                        defaultPaymentMethod.emoneyData != null
                    )
                )
            }
            .negativeText(strings.close())
            .build()
            .show()
    }

    override fun showNextFragment(paymentData: TransactionData?, resultType: String?) {
        // The shown title goes into the transaction before it reaches the result screen.
        paymentData?.mainPaymentDetail = title_txt?.text?.toString()

        // The backable flag is one-shot: it is cleared before opening the result with the extra
        // true argument.
        if (Prefs.isBackableResult()) {
            Prefs.isBackableResult(false)
            switchFragment(
                QrResultFragment.newInstance(
                    paymentData,
                    345,
                    resultType!!,
                    true
                )
            )
        } else {
            switchFragment(
                QrResultFragment.newInstance(
                    paymentData!!,
                    345,
                    resultType!!
                )
            )
        }
    }

    companion object {
        /**
         * Stores the arguments under the keys read in onCreate, onViewCreated and
         * providePresenter; the flag is stored as Serializable and read with getBoolean.
         */
        fun newInstance(
            data: TransactionData,
            emoneyData: EmoneyData?,
            listOfBills: ArrayList<ClientBill>?,
            isPaymentMethodDefault: Boolean = true
        ): PaymentConfirmNewFragment {
            val fragment = PaymentConfirmNewFragment()
            val arguments = Bundle()
            arguments.putSerializable("payment_data", data)
            arguments.putSerializable("list_of_bills_extra", listOfBills)
            arguments.putSerializable("payment_type_info", emoneyData)
            arguments.putSerializable("is_def_payment_method", isPaymentMethodDefault)
            fragment.arguments = arguments
            return fragment
        }
    }
}
