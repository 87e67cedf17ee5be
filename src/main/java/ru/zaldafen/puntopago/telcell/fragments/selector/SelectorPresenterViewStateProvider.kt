/*
 * Supplies a new SelectorView state object whenever the library builds this presenter's view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> =
            `SelectorView$$State`()
}
