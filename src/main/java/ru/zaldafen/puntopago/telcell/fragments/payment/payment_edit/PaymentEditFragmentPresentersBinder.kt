/*
 * Lets Moxy create and inject both presenters of PaymentEditFragment, in the order
 * getPresenterFields lists them. The edit presenter comes from the fragment's provide method. The
 * payment method presenter is built with its no-argument constructor, without any input from the
 * fragment. Each bind casts Moxy's presenter to the field's type before assigning it.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `PaymentEditFragment$$PresentersBinder` : moxy.PresenterBinder<PaymentEditFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PaymentEditFragment>> {
        return mutableListOf(PresenterBinder(), PaymentMethodTypePresenterBinder())
    }

    inner class PresenterBinder : PresenterField<PaymentEditFragment>("presenter", null, PaymentEditPresenter::class.java) {
        override fun bind(fragment: PaymentEditFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as PaymentEditPresenter
        }

        override fun providePresenter(fragment: PaymentEditFragment): MvpPresenter<*> = fragment.provide()
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<PaymentEditFragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {
        override fun bind(fragment: PaymentEditFragment, presenter: MvpPresenter<*>) {
            fragment.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(fragment: PaymentEditFragment): MvpPresenter<*> = PaymentMethodTypePresenter()
    }
}
