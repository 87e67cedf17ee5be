/*
 * Tells Moxy how to create a BillAutoPaymentPresenter for BillAutoPaymentFragment and how to put
 * it into the fragment's autoPaymentPresenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.autopayment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BillAutoPaymentFragment$$PresentersBinder` : PresenterBinder<BillAutoPaymentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BillAutoPaymentFragment>> {
        return mutableListOf(AutoPaymentPresenterBinder())
    }

    inner class AutoPaymentPresenterBinder :
            PresenterField<BillAutoPaymentFragment>("autoPaymentPresenter", null, BillAutoPaymentPresenter::class.java) {
        override fun bind(target: BillAutoPaymentFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.autoPaymentPresenter = presenter as BillAutoPaymentPresenter
        }

        override fun providePresenter(target: BillAutoPaymentFragment): MvpPresenter<*> {
            // Each call creates a new presenter with no arguments.
            return BillAutoPaymentPresenter()
        }
    }
}
