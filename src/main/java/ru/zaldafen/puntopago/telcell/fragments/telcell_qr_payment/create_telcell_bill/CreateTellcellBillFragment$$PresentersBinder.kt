/*
 * Tells Moxy how to fill CreateTellcellBillFragment's presenter field, which is listed under the
 * name "presenter": the presenter comes from the fragment's own providePresenter, and bind casts
 * it back to CreateQrPaymentPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CreateTellcellBillFragment$$PresentersBinder` : moxy.PresenterBinder<CreateTellcellBillFragment>() {

    override fun getPresenterFields(): List<PresenterField<in CreateTellcellBillFragment>> = listOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<CreateTellcellBillFragment>("presenter", null, CreateQrPaymentPresenter::class.java) {
        override fun bind(fragment: CreateTellcellBillFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is handed in.
            fragment.presenter = presenter as CreateQrPaymentPresenter
        }

        override fun providePresenter(fragment: CreateTellcellBillFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
