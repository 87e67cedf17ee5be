/*
 * Gives Moxy a new, empty view state for the comfort presenter each time getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.comfort

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `PersonificationComfortPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `PersonificationComfortView$$State`()

}
