/*
 * Moxy asks this provider for QrResultPresenter's view state, and each call creates a fresh
 * QrResultView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `QrResultPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `QrResultView$$State`()
    }
}
