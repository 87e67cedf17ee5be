/*
 * Gives Moxy a new CreateTellcellBillView$$State each time it needs the view state for
 * CreateQrPaymentPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CreateQrPaymentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CreateTellcellBillView$$State`()
}
