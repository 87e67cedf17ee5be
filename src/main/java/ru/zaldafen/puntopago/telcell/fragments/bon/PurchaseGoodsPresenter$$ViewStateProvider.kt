/*
 * Supplies this presenter's view state: each getViewState call returns a new
 * PurchaseGoodsView$$State to hold the view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `PurchaseGoodsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PurchaseGoodsView$$State`()
    }
}
