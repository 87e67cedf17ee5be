/*
 * Declares the commands that QrHandlerPresenter can send to its screen. Each command carries a
 * Moxy strategy annotation that decides whether it is kept for a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface QrHandlerView : MvpView {

    /**
     * Only the most recent progress state is kept, so a recreated view gets the latest visibility
     * rather than every toggle.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    /**
     * Toasts are not stored, so one sent while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFullScreenDialog(message: String, subMessage: String)

    @StateStrategyType(SkipStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPrevFragment()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddCardSuccessDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIikoPaymentDialog(sum: String, shop: String, invoiceId: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(barcodeString: String) {
    }

}
