/*
 * Gives Moxy a new VehicleDetailsView$$State, through which the presenter's view calls are queued
 * and replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.show

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `VehicleDetailsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `VehicleDetailsView$$State`()
}
