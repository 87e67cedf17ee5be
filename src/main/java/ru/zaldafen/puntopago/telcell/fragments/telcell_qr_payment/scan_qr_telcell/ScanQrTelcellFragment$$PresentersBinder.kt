/*
 * Moxy binding for ScanQrTelcellFragment. bind casts the presenter to QrHandlerPresenter and
 * stores it in the fragment's presenter field, and providePresenter calls the fragment's own
 * providePresenter when Moxy needs a new one.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ScanQrTelcellFragment$$PresentersBinder` : moxy.PresenterBinder<ScanQrTelcellFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ScanQrTelcellFragment>> = listOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<ScanQrTelcellFragment>("presenter", null, QrHandlerPresenter::class.java) {
        override fun bind(fragment: ScanQrTelcellFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as QrHandlerPresenter
        }

        override fun providePresenter(fragment: ScanQrTelcellFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
