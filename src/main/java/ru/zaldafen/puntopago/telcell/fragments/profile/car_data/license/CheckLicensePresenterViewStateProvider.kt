/*
 * Hands Moxy a new CheckLicenseView$$State each time the presenter's view state is requested.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CheckLicensePresenter$$ViewStateProvider` : ViewStateProvider()
{
    override fun getViewState(): MvpViewState<out MvpView>
    {
        return `CheckLicenseView$$State`()
    }
}
