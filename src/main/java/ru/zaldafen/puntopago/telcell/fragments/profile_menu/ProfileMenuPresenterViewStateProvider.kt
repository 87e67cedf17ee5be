/*
 * Gives ProfileMenuPresenter its view state; each call builds a new ProfileMenuView$$State that
 * records commands for the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfileMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileMenuView$$State`()
    }
}
