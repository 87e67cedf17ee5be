/*
 * Gives Moxy the view state that ProfileSettingsPresenter's viewState calls pass through.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProfileSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ProfileSettingsView$$State`()
}
