/*
 * Shows the confirmation screen for paying several bills in one go, with the count of payments,
 * amount, commission, total and chosen payment method. newInstance packs the lists and payment
 * type into the arguments bundle. providePresenter reads three of these to build
 * ConfirmGroupPaymentPresenter, and onCreate keeps the lists for local display and the balance
 * check. onViewCreated passes MainActivity's selected method to PaymentMethodTypePresenter, which
 * draws it through setMethodInfo and setPaymentMethod. The accept button sends the current method
 * to the main presenter, which reports back through showSumCounts and the navigation callbacks.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.getBillSum
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * Bundle keys shared by newInstance and the readers below, so a key renamed on one side makes the
 * other side read null, or 0 from getInt.
 */
private const val PAYMENT_DATA_LIST_EXTRA = "payment_data_list_extra"
private const val SERVICE_ID_LIST_EXTRA = "service_id_list_extra"
private const val PAYMENT_TYPE_INFO_EXTRA = "payment_type_info"
private const val LIST_OF_BILLS_EXTRA = "list_of_bills_extra"
private const val LIST_OF_ALL_BILLS = "list_of_all_bills_extra"
private const val PAYMENT_TYPE_EXTRA = "payment_type"

class ConfirmGroupPaymentFragment : BaseFragment(), ConfirmGroupPaymentView,
    PaymentMethodTypeView {

    /**
     * Its size is shown as the number of payments, and null shows "0".
     */
    private var paymentDataList: ArrayList<TransactionData>? = null
    /**
     * The bills being paid; their getBillSum total is checked against the balance in checkBalance.
     */
    private var listOfBills: ArrayList<ClientBill>? = null
    private var listOfAllBills: ArrayList<ClientBill>? = null
    /**
     * Currently chosen payment method, sent on accept; null means none was picked, which lets
     * checkBalance ask for one.
     */
    private var emoneyData: EmoneyData? = null

    @InjectPresenter
    lateinit var presenter: ConfirmGroupPaymentPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    /**
     * Called through the presenter binder when moxy creates this presenter. The payment-data cast
     * is non-null, which newInstance keeps by always storing that list. The type was stored with
     * putSerializable as a boxed Int, which getInt reads back.
     */
    @ProvidePresenter
    fun providePresenter(): ConfirmGroupPaymentPresenter = ConfirmGroupPaymentPresenter(
        arguments?.getSerializable(PAYMENT_DATA_LIST_EXTRA) as ArrayList<TransactionData?>,
        arguments?.getSerializable(SERVICE_ID_LIST_EXTRA) as? ArrayList<Long>,
        arguments?.getInt(PAYMENT_TYPE_EXTRA)
    )

    override fun getLayoutId(): Int = R.layout.fragment_group_payment

    /**
     * The lists come from the arguments, so they are present again after the fragment is
     * recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentDataList =
            arguments?.getSerializable(PAYMENT_DATA_LIST_EXTRA) as ArrayList<TransactionData>?
        listOfBills = arguments?.getSerializable(LIST_OF_BILLS_EXTRA) as ArrayList<ClientBill>?
        listOfAllBills =
            arguments?.getSerializable(LIST_OF_ALL_BILLS) as ArrayList<ClientBill>?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from the method already held by MainActivity, so accepting without changing it
        // still sends that method.
        emoneyData = (activity as MainActivity?)?.emoneyData
        // The type presenter gets the same value and answers with setMethodInfo to fill the method
        // card.
        paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        setClickListener()
        setView()
    }

    override fun showProgressDialog(isVisible: Boolean) {
        super.showProgressDialog(isVisible)
    }

    /**
     * The subtitle is hidden when null or empty, and the image when null or 0, since 0 is never a
     * valid drawable id.
     */
    override fun setMethodInfo(title: String, subtitle: String?, @DrawableRes image: Int?) {
        requireView().findViewById<TextView>(R.id.title_card).text = title
        if (subtitle.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.subtitle_card).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.subtitle_card).text = subtitle
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        }
    }

    /**
     * Only a MainActivity parent is handled: the method is saved both there and here, so the
     * accept button and later screens see it. With any other activity nothing is stored.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        when (parentActivity) {
            is MainActivity -> {
                (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
                this.emoneyData = emoneyData
            }
        }
    }

    // Asks for another payment method when the balance doesn't cover the selected bills
    override fun checkBalance() {
        // All four conditions must hold: a known balance, a bill sum, no chosen method, and a
        // balance below the sum. For example, a balance of 500.0 with bills totalling 800 and no
        // method shows the dialog, while any chosen method skips it.
        if ((activity as MainActivity?)?.doubleBalance != null && listOfBills?.let { it.getBillSum() } != null && emoneyData == null && (activity as MainActivity).doubleBalance!!
            < listOfBills!!.getBillSum().toDouble()
        ) {
            val s1 = strings.pickPaymentMethod()
            showDialog(s1)
        }
    }

    private fun setClickListener() {
        // The click may send a null method, and the presenter decides what happens next.
        requireView().findViewById<Button>(R.id.accept_btn).setOnClickListener {
            presenter.paymentConfirmed(emoneyData)
        }
    }

    /**
     * Fills static labels and hides the card-type icon. The amounts come later through
     * showSumCounts.
     */
    private fun setView() {
        requireView().findViewById<ImageView>(R.id.icon_type_card).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.method_type_label).text = strings.paymentTypeSelect()
        requireView().findViewById<TextView>(R.id.payment_detail_label).text = strings.payCount()
        requireView().findViewById<TextView>(R.id.amount_label).hint = strings.amountFull()
        requireView().findViewById<TextView>(R.id.commission_label).text = strings.commission()
        requireView().findViewById<TextView>(R.id.total_sum_hint).text = strings.chargedAmount()
        requireView().findViewById<Button>(R.id.accept_btn).text = strings.pay()
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume, so the count is redrawn each time the screen comes back to the
        // front.
        fillFields()
    }

    private fun fillFields() {
        requireView().findViewById<TextView>(R.id.payment_detail_txt).text =
                paymentDataList?.size?.toString() ?: "0"
    }

    /**
     * Each value is formatted with currency by FormatAmountUtils. The screen title is set here
     * too.
     */
    override fun showSumCounts(sumCount: Double, commissionCount: Double, totalSum: Double) {
        requireView().findViewById<TextView>(R.id.amount_txt).text = FormatAmountUtils.getAmountWithCurrency(sumCount)
        requireView().findViewById<TextView>(R.id.commission_txt).text =
            FormatAmountUtils.getAmountWithCurrency(commissionCount)
        requireView().findViewById<TextView>(R.id.total_sum_txt).text = FormatAmountUtils.getAmountWithCurrency(totalSum)
        requireView().findViewById<TextView>(R.id.title_txt).text = strings.groupPayment()
    }

    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        switchFragment(fragment, addToStack)
    }

    override fun switchFragmentNoClearBackStack(fragment: Fragment) {
        // Passing false keeps the back stack.
        switchFragmentClearBack(fragment, false)
    }

    companion object {
        /**
         * Each list goes in as Serializable, and emoneyData is stored under the payment-type-info
         * key. The type defaults to 345 when the caller gives none.
         */
        fun newInstance(
            paymentDataList: ArrayList<out TransactionData?>,
            emoneyData: EmoneyData?,
            listOfBills: ArrayList<ClientBill>?, listOfAllBills: ArrayList<ClientBill>?,
            paymentType: Int = 345,
            paymentServiceIdList: ArrayList<Long>? = null
        ): ConfirmGroupPaymentFragment {
            val bundle = Bundle()
            val fragment = ConfirmGroupPaymentFragment()
            bundle.putSerializable(PAYMENT_DATA_LIST_EXTRA, paymentDataList)
            bundle.putSerializable(SERVICE_ID_LIST_EXTRA, paymentServiceIdList)
            bundle.putSerializable(PAYMENT_TYPE_INFO_EXTRA, emoneyData)
            bundle.putSerializable(LIST_OF_BILLS_EXTRA, listOfBills)
            bundle.putSerializable(LIST_OF_ALL_BILLS, listOfAllBills)
            bundle.putSerializable(PAYMENT_TYPE_EXTRA, paymentType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
