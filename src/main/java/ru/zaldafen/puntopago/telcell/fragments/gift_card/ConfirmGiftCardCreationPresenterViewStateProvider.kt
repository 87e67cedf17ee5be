/*
 * Gives Moxy the view state for ConfirmGiftCardCreationPresenter, creating a new
 * ConfirmGiftCardCreationView$$State on every call.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

public open class `ConfirmGiftCardCreationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        val viewState = `ConfirmGiftCardCreationView$$State`()
        return viewState
    }

}
