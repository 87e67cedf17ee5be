/*
 * Supplies the presenter's view state: each getViewState call returns a new
 * BonusCardDetailsView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BonusCardDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BonusCardDetailsView$$State`()
    }
}
