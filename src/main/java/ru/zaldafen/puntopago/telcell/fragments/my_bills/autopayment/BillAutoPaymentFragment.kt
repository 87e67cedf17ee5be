/*
 * Shows the user's auto-payments in a RecyclerView and forwards toggle, amount and delete actions
 * from the adapter to BillAutoPaymentPresenter. The presenter's results come back through the
 * BillAutoPaymentView callbacks. The adapter is built once in onCreate and attached to the list in
 * onViewCreated. displayListView then fills the adapter or swaps to the empty-state container, and
 * the other callbacks patch single rows by id or show a dialog or toast.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_billing_autopay.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.AutoPaymentAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.payment.ProductAutoPayment
import ru.zaldafen.puntopago.telcell.utils.Utils

class BillAutoPaymentFragment : BaseFragment(), BillAutoPaymentView {

    @InjectPresenter
    lateinit var autoPaymentPresenter: BillAutoPaymentPresenter
    private lateinit var adapter: AutoPaymentAdapter

    /**
     * Turns adapter events into presenter calls; results return asynchronously through the view
     * callbacks below, not from these methods.
     */
    private val adapterCallback = object : AutoPaymentAdapter.OnAdapterInteractionListener {

        override fun onStateChanged(item: ProductAutoPayment, checked: Boolean) {
            autoPaymentPresenter.updateAutoPaymentStatus(item.id, checked)
        }

        override fun storeAmount(id: Long, amount: Double) {
            autoPaymentPresenter.updateAutoPaymentAmount(id, amount)
        }

        override fun sumIsEditing(isEditing: Boolean) {
        }

        override fun delete(id: Long) {
            // The progress dialog shown here is hidden by onDeleteAutoPayment whatever the
            // outcome, and the row is removed only on success.
            showProgressDialog(true)
            autoPaymentPresenter.deleteAutoPayment(id)
        }
    }

    override fun getLayoutId(): Int =
            R.layout.fragment_billing_autopay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance with an empty list, so it outlives view recreation;
        // onViewCreated attaches this same adapter to each new RecyclerView.
        adapter = AutoPaymentAdapter(mutableListOf(), adapterCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.supportsPredictiveItemAnimations()

        auto_pay_rv.layoutManager = layoutManager
        auto_pay_rv.adapter = adapter
        empty_top_label.text = strings.autoPayments()
        empty_bot_label.text = strings.emptyAutoPayment()
    }

    override fun displayListView(itemList: MutableList<ProductAutoPayment>?) {
        // Null and empty lists both count as hidden. For example, an empty list shows the empty
        // container and leaves the adapter's items untouched, while a list of three rows shows the
        // RecyclerView and replaces the adapter's items.
        val hidden = itemList.isNullOrEmpty()
        setListVisible(!hidden)
        adapter.takeIf { hidden.not() }?.setItems(itemList)
    }

    override fun onDeleteAutoPayment(id: Long, isSuccess: Boolean) {
        showProgressDialog(isShow = false)
        if (isSuccess) adapter.remove(id)
    }

    override fun onUpdateAutoPaymentStatus(isChecked: Boolean, isSuccess: Boolean) {
        // A failed status update shows no dialog and leaves the adapter as it is.
        if (isSuccess) notifyAutoPaymentStatus(isChecked)
    }

    override fun onUpdateAutoPaymentAmount(id: Long, amount: Double, isSuccess: Boolean) {
        if (isSuccess) adapter.updateItemAmount(id, amount)
        else {
            // A rejected amount puts the row back to its stored value and tells the user by toast;
            // on success the adapter keeps the new amount.
            adapter.restoreItemAmount(id)
            Utils.showToast(requireContext(), Strings.getInstance().autoPaymentNotConfirmed())
        }
    }

    private fun notifyAutoPaymentStatus(isEnabled: Boolean) {
        val resStrings = Strings.getInstance()
        if (isEnabled) showDialog(resStrings.autoPaymentIsEnabled())
        else showDialog(resStrings.autoPaymentIsDisabled())
    }

    private fun setListVisible(isVisible: Boolean) {
        if (isVisible) {
            empty_container.visibility = View.GONE
            auto_pay_rv.visibility = View.VISIBLE
        } else {
            empty_container.visibility = View.VISIBLE
            auto_pay_rv.visibility = View.GONE
        }
    }
}
