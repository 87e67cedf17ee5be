package ru.zaldafen.puntopago.telcell.fragments.selector

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.SelectorItem

/**
 * What a selector screen is for: its title and what picking an item does. It travels in the
 * fragment arguments, so it is Serializable; the view state it talks to is set by the presenter.
 */
interface SelectorStrategy : Serializable {
    fun setViewState(viewState: SelectorView?)
    fun setTitle()
    fun selectorItemPicked(selectorItem: SelectorItem)
}
