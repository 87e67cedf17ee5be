/*
 * Supplies Moxy with a new MunicipalityTaxSelectorView state object for
 * MunicipalityTaxSelectorPresenter on each request.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MunicipalityTaxSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MunicipalityTaxSelectorView$$State`()
}
