/*
 * Gives Moxy the single presenter field of QrInputFragment. It creates the presenter through the
 * fragment's providePresenter and writes the instance into the presenter property, casting it to
 * QrHandlerPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QrInputFragment$$PresentersBinder`() : moxy.PresenterBinder<QrInputFragment>() {
    /**
     * Registers the field under the tag presenter with no explicit presenter id.
     */
    inner class PresenterBinder() : PresenterField<QrInputFragment>("presenter", null, QrHandlerPresenter::class.java) {
        public override fun bind(fragment: QrInputFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as QrHandlerPresenter
        }

        public override fun providePresenter(fragment: QrInputFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }

    public override fun getPresenterFields(): List<PresenterField<in QrInputFragment>> {
        val result: ArrayList<PresenterField<in QrInputFragment>>
        result = ArrayList<PresenterField<in QrInputFragment>>(1)
        result.add(PresenterBinder())
        return result
    }
}
