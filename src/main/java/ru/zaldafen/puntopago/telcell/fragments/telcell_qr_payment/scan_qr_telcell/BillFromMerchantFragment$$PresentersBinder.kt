/*
 * Lets Moxy wire a presenter into BillFromMerchantFragment. getPresenterFields gives Moxy one
 * field descriptor for the "presenter" property. That descriptor's providePresenter builds a new
 * NewBillPresenter, and its bind stores the presenter Moxy hands back in the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillPresenter

class `BillFromMerchantFragment$$PresentersBinder` : moxy.PresenterBinder<BillFromMerchantFragment>() {

    override fun getPresenterFields(): List<PresenterField<in BillFromMerchantFragment>> {
        val presenters = ArrayList<PresenterField<in BillFromMerchantFragment>>(1)
        val presenter = PresenterBinder()
        presenters.add(presenter)
        return presenters
    }

    inner class PresenterBinder : PresenterField<BillFromMerchantFragment>(
        "presenter",
        null,
        NewBillPresenter::class.java
    ) {

        override fun bind(fragment: BillFromMerchantFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter being the NewBillPresenter that providePresenter
            // creates for this field.
            fragment.presenter = presenter as NewBillPresenter
        }

        override fun providePresenter(fragment: BillFromMerchantFragment): MvpPresenter<*> {
            return NewBillPresenter()
        }
    }
}
