/*
 * Hands Moxy a new UserContactRequisiteView$$State as the view state behind the presenter's
 * viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UserContactRequisitePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserContactRequisiteView$$State`()
    }

}
