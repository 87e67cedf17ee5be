/*
 * Supplies GiftCardPresenter with a fresh GiftCardView$$State, through which all its viewState
 * calls pass.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GiftCardPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `GiftCardView$$State`()
    }
}
