/*
 * Supplies Moxy with a new CouponsContainerView$$State between CouponsContainerPresenter and its
 * view.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CouponsContainerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CouponsContainerView$$State`()
}
