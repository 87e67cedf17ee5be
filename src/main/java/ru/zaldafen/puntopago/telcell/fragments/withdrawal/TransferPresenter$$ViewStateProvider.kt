/*
 * Supplies Moxy with a new `TransferView$$State` each time a view state is requested for
 * TransferPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TransferPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TransferView$$State`()
    }

}
