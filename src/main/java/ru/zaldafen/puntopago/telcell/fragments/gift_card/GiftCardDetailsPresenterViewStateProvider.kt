/*
 * Supplies a new GiftCardDetailsView$$State as the command queue for the view state of each
 * GiftCardDetailsPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GiftCardDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
   override  fun getViewState(): MvpViewState<out MvpView?> {
       return `GiftCardDetailsView$$State`()
   }
}
