/*
 * Gives Moxy a new AddOrEditDataView$$State each time a view state is requested for this
 * presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddOrEditDataPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddOrEditDataView$$State`()
    }
}
