/*
 * Gives Moxy a new QrHandlerView$$State whenever QrHandlerPresenter needs a view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrHandlerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
       return `QrHandlerView$$State`()
    }
}
