/*
 * Supplies Moxy with a plain DefaultViewState for BaseMvpPresenter, which Moxy finds through this
 * class name.
 */
package ru.zaldafen.puntopago.telcell.activities

import moxy.MvpView
import moxy.DefaultViewState
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BaseMvpPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?>  = DefaultViewState()
}
