/*
 * Moxy presenter for PaymentInfoView; it adds nothing to BaseMvpPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_info

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter

@InjectViewState
class PaymentInfoPresenter : BaseMvpPresenter<PaymentInfoView>() {

}
