/*
 * Declares what a presenter can make the screen do after a notification click: fragment
 * navigation, product display, bill-result and error dialogs, and a progress indicator.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface NotificationClickHandleView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        animation: Boolean = false,
        tag: String? = null
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProductById(productId: String?)

    /**
     * The empty default bodies here and on setupIntentBill let implementers skip these calls.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBillPaidDialog() {}

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBillRejectedDialog() {}

    /**
     * With no annotation, the view state applies AddToEndStrategy, making this the only call
     * replayed on reattach.
     */
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setupIntentBill(isIntentBill: Boolean) {}

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun postponedInvoiceError()
}
