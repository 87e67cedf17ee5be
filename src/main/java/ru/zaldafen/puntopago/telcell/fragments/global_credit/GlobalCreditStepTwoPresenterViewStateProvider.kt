/*
 * Gives Moxy a fresh GlobalCreditStepTwoView$$State to record and replay this presenter's view
 * commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GlobalCreditStepTwoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `GlobalCreditStepTwoView$$State`()
    }
}
