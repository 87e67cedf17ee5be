/*
 * Gives Moxy the view-state object that records the commands sent to InecoSelectorView.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `InecoSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `InecoSelectorView$$State`()

}
