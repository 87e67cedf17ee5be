/*
 * Tells Moxy how to fill QrPaymentConfirmFragment's presenter field: providePresenter builds the
 * presenter from the transaction in the fragment's arguments, and bind casts it back to
 * QrPaymentConfirmPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QrPaymentConfirmFragment$$PresentersBinder` : moxy.PresenterBinder<QrPaymentConfirmFragment>() {

    override fun getPresenterFields(): List<PresenterField<in QrPaymentConfirmFragment>> = listOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<QrPaymentConfirmFragment>("presenter", null, QrPaymentConfirmPresenter::class.java) {
        override fun bind(fragment: QrPaymentConfirmFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as QrPaymentConfirmPresenter
        }

        override fun providePresenter(fragment: QrPaymentConfirmFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
