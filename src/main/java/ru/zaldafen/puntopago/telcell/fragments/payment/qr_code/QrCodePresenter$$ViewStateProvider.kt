/*
 * Returns a new `QrCodeView$$State` on each call, which Moxy uses as the presenter's view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `QrCodeView$$State`()
    }
}
