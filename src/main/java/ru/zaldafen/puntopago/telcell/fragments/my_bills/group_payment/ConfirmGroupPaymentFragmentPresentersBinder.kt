/*
 * Tells the moxy library how to create the fragment's two @InjectPresenter fields and assign them.
 * getPresenterFields returns one PresenterField per field. moxy calls each field's
 * providePresenter to get an instance and then bind to write it into the fragment's lateinit
 * property. The field names given here must match the property names.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_bills.group_payment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `ConfirmGroupPaymentFragment$$PresentersBinder` : moxy.PresenterBinder<ConfirmGroupPaymentFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmGroupPaymentFragment>> {
        return mutableListOf(PresenterBinder(), PaymentMethodTypePresenterBinder())
    }

    inner class PresenterBinder : PresenterField<ConfirmGroupPaymentFragment>("presenter", null, ConfirmGroupPaymentPresenter::class.java) {
        override fun bind(target: ConfirmGroupPaymentFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ConfirmGroupPaymentPresenter
        }
        override fun providePresenter(target: ConfirmGroupPaymentFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }

    /**
     * Built with the no-argument constructor and nothing taken from the fragment. Its method is
     * supplied later by onViewCreated.
     */
    inner class PaymentMethodTypePresenterBinder : PresenterField<ConfirmGroupPaymentFragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {
        override fun bind(target: ConfirmGroupPaymentFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }
        override fun providePresenter(target: ConfirmGroupPaymentFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

}
