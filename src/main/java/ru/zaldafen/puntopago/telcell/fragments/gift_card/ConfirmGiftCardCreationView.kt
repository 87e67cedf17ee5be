/*
 * Operations the gift-card confirmation screen accepts from its presenter. Payment data and
 * progress visibility keep only their latest call, which is replayed to any view that attaches
 * later. The dialogs and the fragment switch are delivered once, so they do not return after
 * recreation.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ConfirmGiftCardCreationView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPaymentData(requisite: String, amount: String, comment: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuccessDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(newInstance: Fragment, addToBackStack: Boolean)

}
