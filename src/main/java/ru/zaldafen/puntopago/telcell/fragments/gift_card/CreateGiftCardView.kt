/*
 * Operations the gift card form accepts: switching to another fragment, which is delivered once,
 * and applying a card colour, whose queueing is set in CreateGiftCardView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.GiftCardColor

interface CreateGiftCardView: MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(newInstance: Fragment, addToBackStack: Boolean)

    fun setCardColor(color: GiftCardColor)

}
