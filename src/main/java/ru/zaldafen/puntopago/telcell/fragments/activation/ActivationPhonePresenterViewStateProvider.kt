/*
 * Gives Moxy a new `ActivationPhoneView$$State` each time it asks for this presenter's view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ActivationPhonePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ActivationPhoneView$$State`()
    }
}
