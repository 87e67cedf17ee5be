/*
 * Lets Moxy create and inject this fragment's single presenter. getPresenterFields lists one
 * field, providePresenter asks the fragment to build the presenter, and bind stores it in
 * newPresenter. The cast in bind throws ClassCastException for a presenter of any other type.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `PaymentConfirmNewFragment$$PresentersBinder` : moxy.PresenterBinder<PaymentConfirmNewFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PaymentConfirmNewFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<PaymentConfirmNewFragment>("newPresenter", null, PaymentConfirmNewPresenter::class.java) {
        override fun bind(fragment: PaymentConfirmNewFragment, presenter: MvpPresenter<*>) {
            fragment.newPresenter = presenter as PaymentConfirmNewPresenter
        }

        override fun providePresenter(fragment: PaymentConfirmNewFragment): MvpPresenter<*> = fragment.providePresenter()
    }
}
