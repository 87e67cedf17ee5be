/*
 * The ids and type come in as arguments, and onViewCreated asks PaymentMethodsConfigurationManager
 * for the matching methods, then lists the available ones. A choice returns as a
 * ChoosePaymentOptionEvent on the EventBus. The dialog receives it only while started, and choose
 * hands it on before dismissing.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.DefaultPaymentMethodCardsRecyclerAdapter
import ru.zaldafen.puntopago.telcell.events.ChoosePaymentOptionEvent
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.PaymentMethodsConfigurationManager

/**
 * Lists the payment methods (wallet, bound cards, SAS card) that the payment configuration allows
 * for the given ids: type 1 takes shop ids (bills), type 2 service ids (products). The chosen
 * method becomes the activity's method and the target fragment gets RESULT_OK.
 */
class PaymentMethodSelectorDialog : AppCompatDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_payment_method_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_txt).text = Strings.getInstance().paymentTypeSelect()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Missing ids give an empty list instead of a crash.
        val ids = requireArguments().getStringArrayList(IDS_EXTRA) ?: arrayListOf()
        // Any type but 1, including a missing one read as 0, takes the service id path.
        val methods = if (requireArguments().getInt(TYPE_EXTRA) == 1) {
            PaymentMethodsConfigurationManager.getPaymentMethodsForShopId(ids)
        } else {
            PaymentMethodsConfigurationManager.getPaymentMethodsForServiceId(ids)
        }
        // Methods whose isAvailable is false are left out; for example, three methods with one
        // unavailable give two rows. Errors are only printed, which leaves the list empty.
        methods.subscribe({ list ->
            recyclerView.adapter = DefaultPaymentMethodCardsRecyclerAdapter(ArrayList(list.filter { it.isAvailable }))
        }, { it.printStackTrace() })
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the calls paired, and events
        // posted while the dialog is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * MAIN mode delivers the event on the main thread, so choose can touch the activity and
     * dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChoosePaymentOptionEvent) {
        choose(event.data)
    }

    private fun choose(emoneyData: EmoneyData) {
        (activity as? MainActivity)?.setEmoneyDataMethod(emoneyData)
        // No Intent is sent back; the choice itself is stored only on the activity.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, null)
        dismiss()
    }

    companion object {
        private const val IDS_EXTRA = "ids_extra"
        private const val TYPE_EXTRA = "type_extra"

        /**
         * Wraps a single id in a one-element list.
         */
        @JvmStatic
        fun newInstance(id: String, type: Int) = newInstance(listOf(id), type)

        @JvmStatic
        fun newInstance(ids: List<String>, type: Int) = PaymentMethodSelectorDialog().apply {
            // Copies the ids, so later changes to the caller's list do not reach the arguments.
            arguments = bundleOf(IDS_EXTRA to ArrayList(ids), TYPE_EXTRA to type)
        }
    }
}
