/*
 * Hands its view state to the selector strategy on the first view attach, asks the strategy to set
 * the title, and forwards item picks to it. A null strategy makes every call do nothing.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.SelectorItem

@InjectViewState
class SelectorPresenter(private val selectorStrategy: SelectorStrategy?) : BaseMvpPresenter<SelectorView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        selectorStrategy?.setViewState(viewState)
        selectorStrategy?.setTitle()
    }

    fun selectorItemPicked(selectorItem : SelectorItem) {
        selectorStrategy?.selectorItemPicked(selectorItem)
    }

    override fun onDestroy() {
        // Cleared so the strategy no longer holds the view state of a presenter that is being
        // destroyed.
        selectorStrategy?.setViewState(null)
        super.onDestroy()
    }
}
