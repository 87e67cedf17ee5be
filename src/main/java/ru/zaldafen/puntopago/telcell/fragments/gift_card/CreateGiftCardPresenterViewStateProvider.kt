/*
 * Supplies a new CreateGiftCardView$$State as the command queue for the view state of each
 * CreateGiftCardPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreateGiftCardPresenter$$ViewStateProvider` : ViewStateProvider() {
   override  fun getViewState(): MvpViewState<out MvpView?> {
       return `CreateGiftCardView$$State`()
   }
}
