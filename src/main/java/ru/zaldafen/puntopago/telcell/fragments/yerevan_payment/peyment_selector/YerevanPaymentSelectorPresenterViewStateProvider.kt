/*
 * Supplies Moxy with a new MunicipalityTaxSelectorView state object each time this presenter needs
 * a view state for its view commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.`MunicipalityTaxSelectorView$$State`

open class `YerevanPaymentSelectorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MunicipalityTaxSelectorView$$State`()
}
