/*
 * Supplies Moxy with a new BonView state object whenever BonGoodsPresenter needs its view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonGoodsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonView$$State`()
    }
}
