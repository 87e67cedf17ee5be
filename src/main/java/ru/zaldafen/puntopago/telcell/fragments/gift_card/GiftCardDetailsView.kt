/*
 * Declares the gift card details screen for Moxy: the latest progress state is replayed to each
 * newly attached view, while each dialog is shown only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface GiftCardDetailsView : MvpView {

    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)
}
