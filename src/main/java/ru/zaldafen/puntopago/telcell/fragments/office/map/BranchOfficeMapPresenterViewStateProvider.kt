package ru.zaldafen.puntopago.telcell.fragments.office.map

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy resolves this provider by its name
class `BranchOfficeMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each presenter gets its own state object that records its view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BranchOfficeMapView$$State`()
    }
}
