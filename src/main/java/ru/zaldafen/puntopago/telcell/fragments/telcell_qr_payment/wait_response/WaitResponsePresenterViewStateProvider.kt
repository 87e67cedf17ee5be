/*
 * Gives Moxy the view state that records and replays WaitResponsePresenter's view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WaitResponsePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WaitResponseView$$State`()
    }
}
