/*
 * Declares the screen commands the presenter issues while creating a payment; each command's
 * strategy decides whether Moxy replays it to a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface CreateTellcellBillView : MvpView {
    @StateStrategyType(SkipStrategy::class) fun showToast(message: String)
    @StateStrategyType(SkipStrategy::class) fun showDialog(message: String)
    /**
     * Only the latest visibility value is kept and replayed, so a recreated screen shows or hides
     * the spinner as last set.
     */
    @StateStrategyType(AddToEndSingleStrategy::class) fun showProgressDialog(isVisible: Boolean)
    @StateStrategyType(SkipStrategy::class) fun showNextFragment(payCode:String)
    @StateStrategyType(SkipStrategy::class) fun nextFragment(responseData: TransactionData)
    @StateStrategyType(SkipStrategy::class) fun showErrors(errorData: List<EmoneyResponseData.ErrorData>)
    @StateStrategyType(SkipStrategy::class) fun clearErrors()
}
