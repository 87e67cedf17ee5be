/*
 * Lets Moxy fill the fragment's presenter field. It reports a single field, which creates the
 * presenter through the fragment's providePresenter and assigns it after casting to
 * QrCodePresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QrCodeFragment$$PresentersBinder` : moxy.PresenterBinder<QrCodeFragment>() {
    override fun getPresenterFields(): List<PresenterField<in QrCodeFragment>> {
        return ArrayList<PresenterField<in QrCodeFragment>>(1).apply { add(PresenterBinder()) }
    }

    inner class PresenterBinder : PresenterField<QrCodeFragment>("presenter", null, QrCodePresenter::class.java) {
        override fun bind(delegated: QrCodeFragment, presenter: MvpPresenter<*>) {
            // The cast fails if Moxy hands over any other presenter type.
            delegated.presenter = presenter as QrCodePresenter
        }

        override fun providePresenter(delegated: QrCodeFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
