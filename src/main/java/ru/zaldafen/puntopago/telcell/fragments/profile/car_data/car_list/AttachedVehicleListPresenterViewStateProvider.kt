/*
 * Supplies Moxy with the MyCarsListView state object, so that AttachedVehicleListPresenter's calls
 * are recorded and replayed to attached views.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AttachedVehicleListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MyCarsListView$$State`()
    }
}
