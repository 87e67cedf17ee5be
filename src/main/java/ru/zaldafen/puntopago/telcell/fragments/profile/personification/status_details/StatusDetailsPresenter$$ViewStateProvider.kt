/*
 * Gives Moxy the view state for StatusDetailsPresenter, creating a new StatusDetailsView$$State on
 * every call.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `StatusDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `StatusDetailsView$$State`()
    }
}
