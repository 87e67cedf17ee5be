/*
 * Declares the single view callback used to highlight the selected card.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.cards.CardItem

interface CardStateView : MvpView {

    /**
     * AddToEndStrategy keeps every call, so a re-attached view replays all selections in order and
     * ends on the latest.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun showCardState(cardItem: CardItem)
}
