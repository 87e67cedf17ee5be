/*
 * Reads the transaction and the optional list of bills from its arguments. It finds the bill whose
 * invoice id matches the transaction and loads the payment methods for that bill's shop, listing
 * only the available ones. A pick arrives as a ChoosePaymentOptionEvent over EventBus, and it is
 * received only between onStart and onStop. The handler stores the picked method on MainActivity
 * and swaps the screens.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.payment_selector

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.DefaultPaymentMethodCardsRecyclerAdapter
import ru.zaldafen.puntopago.telcell.events.ChoosePaymentOptionEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.PaymentMethodsConfigurationManager

/**
 * The payment methods the bill's shop accepts. The one picked replaces this screen and the
 * confirmation it came from with a confirmation that pays by the picked method.
 */
class PaymentSelectorFragment : BaseFragment() {

    /**
     * Kept so that onDestroyView can dispose the load and its callback no longer sets an adapter
     * on a recycler whose view is gone.
     */
    private var methodsLoading: Disposable? = null

    override fun getLayoutId() = R.layout.fragment_payment_selector

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_txt).text = strings.paymentTypeSelect()
        val recycler = view.findViewById<RecyclerView>(R.id.methods_rv)
        recycler.layoutManager = LinearLayoutManager(context)
        val paymentData = requireArguments().getSerializable(PAYMENT_DATA_EXTRA) as TransactionData
        // With no bill list or no matching invoice id, bill is null and an empty string is passed
        // as the shop id.
        val bill = bills()?.find { it.invoiceid == paymentData.invoiceId }
        // A failed load is only printed, and the recycler is left without an adapter.
        methodsLoading = PaymentMethodsConfigurationManager.getPaymentMethodsForShopId(bill?.shopId ?: "")
                .subscribe({ methods ->
                    recycler.adapter = DefaultPaymentMethodCardsRecyclerAdapter(ArrayList(methods.filter { it.isAvailable }))
                }, Throwable::printStackTrace)
    }

    override fun onDestroyView() {
        methodsLoading?.dispose()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Because registration lasts only while the fragment is started, an event posted while it
        // is stopped is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The cast is unchecked, so the element type is not verified; a missing or null extra gives
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bills() = requireArguments().getSerializable(LIST_OF_BILLS_EXTRA) as ArrayList<ClientBill>?

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChoosePaymentOptionEvent) {
        (activity as MainActivity).setEmoneyDataMethod(event.data)
        val paymentData = requireArguments().getSerializable(PAYMENT_DATA_EXTRA) as TransactionData
        // The pop comes before the switch so that the new confirmation is not placed on top of
        // this selector.
        parentFragmentManager.popBackStack()
        switchFragment(PaymentConfirmNewFragment.newInstance(paymentData, event.data, bills(), false))
    }

    companion object {
        private const val PAYMENT_DATA_EXTRA = "payment_data_extra"
        private const val LIST_OF_BILLS_EXTRA = "list_of_bills_extra"

        /**
         * Both values go into the Bundle as Serializable. A null listOfBills is stored as null and
         * comes back as null from bills().
         */
        fun newInstance(paymentData: TransactionData, listOfBills: ArrayList<ClientBill>?) = PaymentSelectorFragment().apply {
            arguments = bundleOf(PAYMENT_DATA_EXTRA to paymentData, LIST_OF_BILLS_EXTRA to listOfBills)
        }
    }
}
