/*
 * Gives Moxy a new PersonificationView$$State, which the presenter holds to replay view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `PersonificationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PersonificationView$$State`()
}
