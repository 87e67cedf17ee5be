/*
 * Supplies the view state that CovidQrListPresenter uses to queue and replay view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CovidQrListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CovidQrListView$$State`()
    }
}
