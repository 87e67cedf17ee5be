/*
 * Gives Moxy the view state object for the car fines list presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CarFinesListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        // Builds a new state instance on every call.
        return `CarFinesListView$$State`()
    }
}
