/*
 * Hands Moxy a new NotificationsSettingsView$$State as NotificationsSettingsPresenter's viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `NotificationsSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NotificationsSettingsView$$State`()
    }
}
