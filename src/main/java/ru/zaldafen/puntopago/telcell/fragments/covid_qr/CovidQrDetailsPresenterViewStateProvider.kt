/*
 * Gives Moxy the view state for CovidQrDetailsPresenter by creating a new
 * CovidQrDetailsView$$State on every getViewState call.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CovidQrDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?> {
        return `CovidQrDetailsView$$State`()
    }
}
