/*
 * Gives Moxy a new ShareBonusCardView$$State to stand between ShareBonusCardPresenter and its
 * attached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ShareBonusCardPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ShareBonusCardView$$State`()
    }

}
