/*
 * Shows the client's bills in a swipe-to-refresh list, where the user can pay or cancel a group of
 * ticked bills, or cancel a single one. MyBillsListPresenter supplies bills through showBills. The
 * ticked bills are kept in selectedBillsList, and after each change setBottomInfo recomputes the
 * total, the count and the select-all buttons from that list. A second Moxy presenter resolves the
 * payment method from either the default method or the one held by MainActivity, depending on
 * isDef. Confirmation screens open through switchFragment, and cancellations open CancelBillDialog
 * targeted at this fragment, which implements cancelBill and cancelGroupBills.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.jvm.JvmStatic

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.NewBillsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.CancelBillDialog
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment.ConfirmGroupPaymentFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.OnNewBillClickListener
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.getBillSum
import ru.zaldafen.puntopago.telcell.utils.getBillTotalSum
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

private const val LIST_OF_BILLS_EXTRA = "list_of_bills_extra"

class MyBillsListFragment : BaseFragment(), MyBillsListView, OnNewBillClickListener,
    SwipeRefreshLayout.OnRefreshListener, PaymentMethodTypeView, CancelBillDialog.CancelBillView,
    CancelBillDialog.CancelGroupBillsView {

    /**
     * Chooses where the payment method comes from: true uses getDefaultPaymentMethod(), false uses
     * MainActivity.emoneyData; read in onAttach and forced to false by onActivityResult.
     */
    private var isDef: Boolean = false

    companion object {
        const val TAG = "MyBillsListFragment"

        const val CLIENT_BILL_EXTRA = "CLIENT_BILL_EXTRA"
        const val PAYMENT_METHOD_TAG = "is_def_payment"
        const val SELECTED_BILLS_COUNT_EXTRA = "selected_bills_count_extra"

        @JvmStatic
        @JvmOverloads
        fun newInstance(listOfBills: ArrayList<ClientBill>? = null, isDef: Boolean = true) =
            MyBillsListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("list_of_bills_extra", listOfBills)
                    putSerializable(PAYMENT_METHOD_TAG, isDef)
                }
            }

        /**
         * Single-bill variant: the presenter receives a null list and this bill instead.
         */
        fun newInstance(invoice: ClientBill, isDef: Boolean = true) = MyBillsListFragment().apply {
            arguments = Bundle().apply {
                putSerializable(CLIENT_BILL_EXTRA, invoice)
                putSerializable(PAYMENT_METHOD_TAG, isDef)
            }
        }
    }

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    @ProvidePresenter
    fun providePresenter(): MyBillsListPresenter {
        @Suppress("UNCHECKED_CAST")
        val list = arguments?.getSerializable("list_of_bills_extra") as? List<ClientBill>
        val bill = arguments?.getSerializable(CLIENT_BILL_EXTRA) as ClientBill?
        return MyBillsListPresenter(list, bill)
    }

    @InjectPresenter
    lateinit var presenter: MyBillsListPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments the flag is false, even though both newInstance overloads default it
        // to true.
        isDef = arguments?.getBoolean(PAYMENT_METHOD_TAG, false) == true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The payment method has to be set before the view is used, because setMethodInfo and
        // setPaymentMethod are the presenter's callbacks and they write into this view.
        val emoneyData = if (isDef) {
            getDefaultPaymentMethod().emoneyData
        } else {
            (activity as MainActivity?)?.emoneyData
        }
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)

        setViewText()
        setClickListeners()

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)
    }

    /**
     * Runs when the payment selector dialog, targeted with request code 1, returns. The request
     * and result codes are not checked, so any result switches both this fragment and the
     * presenter to MainActivity's method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        isDef = false
        presenter.isDef = false
        val emoneyData = (activity as MainActivity?)?.emoneyData

        paymentMethodTypePresenter.setPaymentMethod(emoneyData)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the totals on return to the screen, because the selection can outlive the
        // view.
        setBottomInfo()
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        view!!.findViewById<TextView>(R.id.title_card).text = title
        // A null or empty subtitle hides its line; an image of null or 0 hides the card icon.
        if (subtitle != null && subtitle != "") {
            view!!.findViewById<TextView>(R.id.subtitle_card).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.subtitle_card).visibility = View.GONE
        }

        view!!.findViewById<TextView>(R.id.subtitle_card).text = subtitle
        if (image != null && image != 0) {
            view!!.findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.card_type_image).setImageResource(image)
        } else {
            view!!.findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        }
    }

    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // The method is stored only on MainActivity, and onViewCreated and the pay button later
        // read it back from there when isDef is false.
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_bills_list

    /**
     * Bills the user has ticked, passed to the adapter at construction. It is cleared by an empty
     * showBills, by hideGroupPaymentInfo and by unselect-all.
     */
    private val selectedBillsList = ArrayList<ClientBill>()
    /**
     * Last non-empty list from showBills, used by select-all and handed on to the confirmation
     * fragments.
     */
    private var billList: ArrayList<ClientBill> = ArrayList()

    /**
     * Created with no data before the view exists; showBills fills it and attaches it to the
     * RecyclerView.
     */
    private val adapter = NewBillsAdapter(ArrayList(), this, selectedBillsList)

    override fun showNextFragment(
        transferDataList: ArrayList<TransactionData>,
        emoneyData: EmoneyData?
    ) {
        // The confirmation screen gets both the ticked bills and the full list, together with the
        // transfers the presenter built.
        switchFragment(
            ConfirmGroupPaymentFragment.newInstance(
                transferDataList,
                emoneyData,
                selectedBillsList,
                billList
            ), true
        )
    }

    override fun onRefresh() {
        // The spinner is stopped at once; presenter.updateBills then reloads and ends in
        // showBills.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
        presenter.updateBills()
    }

    /**
     * Holds the id from onBillDeleteClicked until cancelBill runs, so the dialog has to be opened
     * through onBillDeleteClicked first; otherwise null is passed to deleteBill.
     */
    private var cancelBillId: String? = null

    override fun onBillDeleteClicked(bill: String) {
        cancelBillId = bill
        // request code 2: cancel a single bill
        showConfirmDialog(2)
    }

    override fun cancelBill() {
        presenter.deleteBill(cancelBillId)
    }

    override fun cancelGroupBills() {
        presenter.cancelGroupBills(selectedBillsList)
    }

    override fun showBills(billList: List<ClientBill>) {
        // An empty result switches to the empty state and clears billList, the selection and the
        // adapter data.
        if (billList.isEmpty()) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            view!!.findViewById<LinearLayout>(R.id.empty_container).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.bills_container).visibility = View.GONE
            this.billList = ArrayList()
            selectedBillsList.clear()
            adapter.setData(ArrayList<ClientBill>())
        } else {
            view!!.findViewById<LinearLayout>(R.id.empty_container).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.bills_container).visibility = View.VISIBLE
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false

            // Copied so that later changes to the caller's list do not reach select-all or the
            // confirmation screens. The existing selection is kept for a non-empty result.
            this.billList = ArrayList(billList)

            // A new layout manager is set on every non-empty result, before the adapter is
            // attached.
            view!!.findViewById<RecyclerView>(R.id.bills_rv).layoutManager =
                LinearLayoutManager(context)
            adapter.setData(ArrayList(billList))
            view?.findViewById<RecyclerView>(R.id.bills_rv)?.adapter = adapter
        }
        // Runs in both branches so the buttons and totals match the new item count.
        setBottomInfo()
    }

    override fun showProgressDialog(isVisible: Boolean) {
        super.showProgressDialog(isVisible)
        // Any change to the progress dialog also stops a pull-to-refresh spinner that is still
        // showing.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
    }

    override fun hideGroupPaymentInfo() {
        view!!.findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
        view!!.findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.open()
        view!!.findViewById<Group>(R.id.info_container).visibility = View.GONE
        // The selection is cleared here without notifying the adapter or calling setBottomInfo.
        selectedBillsList.clear()
    }

    override fun showConfirmForBillPaymentFragment(paymentData: TransactionData) {
        switchFragment(PaymentConfirmNewFragment.newInstance(paymentData, null, billList), true)
    }

    override fun onBillClicked(bill: ClientBill) {
        presenter.onBillClicked(bill)
    }

    override fun onBillAddClicked(bill: ClientBill) {
        // Toggles the bill: remove returns false when it was not selected, and only then is it
        // added. For example, tapping A with [A] selected leaves [], and tapping B then gives [B].
        if (!selectedBillsList.remove(bill)) {
            selectedBillsList.add(bill)
        }
        // With all rows ticked, for example 3 of 3, only unselect-all is shown.
        if (selectedBillsList.size == adapter.itemCount) {
            view!!.findViewById<TextView>(R.id.select_all_btn).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.unselect_all_btn).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.select_all_btn).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.unselect_all_btn).visibility = View.GONE
        }

        setBottomInfo()
    }

    private fun setViewText() {
        view!!.findViewById<TextView>(R.id.title_txt).text = strings.myBills()
        view!!.findViewById<TextView>(R.id.select_all_btn).text = strings.selectAll()
        view!!.findViewById<TextView>(R.id.unselect_all_btn).text = strings.unSelectAll()
        view!!.findViewById<TextView>(R.id.amount_label).text = strings.amountFull()
        view!!.findViewById<TextView>(R.id.payment_method_label).text =
            strings.paymentTypeSelect()
        view!!.findViewById<Button>(R.id.confirm_group_payment_btn).text = strings.pay()
        view!!.findViewById<Button>(R.id.cancel_group_payment_btn).text = strings.cancelForAll()
        view!!.findViewById<TextView>(R.id.empty_title).text = strings.emptyBillTitle()
        view!!.findViewById<TextView>(R.id.empty_subtitle).text = strings.emptyBillSubtitle()
        view!!.findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.open()
    }

    private fun setClickListeners() {
        // Tapping the strip can only open the group panel; closing it is left to the checkbox.
        view!!.findViewById<ConstraintLayout>(R.id.info_view_group).setOnClickListener {
            if (!view!!.findViewById<CheckBox>(R.id.show_group_info_cb).isChecked) {
                view!!.findViewById<CheckBox>(R.id.show_group_info_cb).isChecked = true
            }
        }

        // Opening the panel also shows the shadow and the cancel-all button, and closing hides
        // both. The checkbox label switches between hide and open.
        view!!.findViewById<CheckBox>(R.id.show_group_info_cb)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    view!!.findViewById<View>(R.id.shadow_for_dialog).visibility = View.VISIBLE
                    view!!.findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.hide()
                    view!!.findViewById<Group>(R.id.info_container).visibility = View.VISIBLE
                    view!!.findViewById<Button>(R.id.cancel_group_payment_btn).visibility =
                        View.VISIBLE
                } else {
                    view!!.findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
                    view!!.findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.open()
                    view!!.findViewById<Group>(R.id.info_container).visibility = View.GONE
                    view!!.findViewById<Button>(R.id.cancel_group_payment_btn).visibility =
                        View.GONE
                }
            }

        view!!.findViewById<Button>(R.id.confirm_group_payment_btn).setOnClickListener {
            presenter.isDef = isDef
            // Unlike onViewCreated, this path casts activity without a null check.
            val emoneyData = if (isDef) {
                getDefaultPaymentMethod().emoneyData
            } else {
                (activity as MainActivity).emoneyData
            }
            // type 0: the balance has to cover the total of the selected bills
            if (emoneyData != null &&
                emoneyData.type == EmoneyData.ACCOUNT &&
                selectedBillsList.getBillTotalSum().toDoubleOrNull() ?: 0.0 >
                emoneyData.balance?.toDoubleOrNull() ?: 0.0
            ) {
                showToast(strings.insufficientBalance())
            } else {
                presenter.payForListOfBills(selectedBillsList)
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.payment_type_selected_card)
            .setOnClickListener {
                // The dialog gets one shop id per ticked bill, with "" for a missing one. The
                // result comes back through onActivityResult.
                val dialog = PaymentMethodSelectorDialog.newInstance(
                    selectedBillsList.map { it?.shopId ?: "" },
                    1
                )
                dialog.setTargetFragment(this, 1)

                dialog.show(requireFragmentManager(), "PAYMENT_SELECT")
            }

        view!!.findViewById<TextView>(R.id.select_all_btn).setOnClickListener {
            selectedBillsList.clear()
            // Select-all copies billList, not the adapter's data.
            selectedBillsList.addAll(billList.filterNotNull())
            adapter.notifyDataSetChanged()
            setBottomInfo()
        }
        view!!.findViewById<TextView>(R.id.unselect_all_btn).setOnClickListener {
            selectedBillsList.clear()
            adapter.notifyDataSetChanged()
            setBottomInfo()
        }
        view!!.findViewById<Button>(R.id.cancel_group_payment_btn).setOnClickListener {
            // request code 1: cancel all selected bills
            showConfirmDialog(1)
        }
    }

    private fun setBottomInfo() {
        // The select-all buttons are chosen by comparing the selection size with the adapter's row
        // count.
        if (selectedBillsList.size == adapter?.itemCount) {
            view!!.findViewById<TextView>(R.id.select_all_btn).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.unselect_all_btn).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.select_all_btn).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.unselect_all_btn).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.amount_txt).text = FormatAmountUtils.getAmountWithCurrency(
            selectedBillsList.getBillSum()
        )
        // Shown as the localised label followed by the count, for example ": 2".
        view!!.findViewById<TextView>(R.id.payment_count_txt).text =
            strings.payCount() + ": " + selectedBillsList.size
        // The group payment panel appears only for two or more bills, so a single ticked bill
        // hides it.
        if (selectedBillsList.size > 1) {
            view!!.findViewById<View>(R.id.group_payment_info_container).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.group_payment_info_container).visibility = View.GONE
        }
    }

    /**
     * The dialog receives the selection size, and its request code, 1 for cancelling the group or
     * 2 for a single bill, tells which of the fragment's two cancel callbacks applies.
     */
    private fun showConfirmDialog(requestCode: Int) {
        val dialog = CancelBillDialog()
        val args = Bundle()
        args.putInt(SELECTED_BILLS_COUNT_EXTRA, selectedBillsList.size)
        dialog.arguments = args
        dialog.setTargetFragment(this, requestCode)
        dialog.show(requireFragmentManager(), "")
    }
}
