/*
 * Binds presenters into PaymentConfirmFragment for Moxy. Each inner PresenterField names a
 * fragment field and its presenter class, and creates the presenter in providePresenter. It then
 * assigns that presenter to the field in bind. getPresenterFields hands all three fields to Moxy,
 * which creates or restores the presenters and injects them.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment.autopayment.AutoPaymentPresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `PaymentConfirmFragment$$PresentersBinder` : PresenterBinder<PaymentConfirmFragment>() {

    inner class PaymentConfirmPresenterBinder :
        PresenterField<PaymentConfirmFragment>(
            "paymentConfirmPresenter",
            null,
            PaymentConfirmPresenter::class.java
        ) {

        override fun bind(target: PaymentConfirmFragment, presenter: MvpPresenter<*>) {
            // The cast holds only if Moxy passes the instance built for this field's declared
            // presenter class.
            target.paymentConfirmPresenter = presenter as PaymentConfirmPresenter
        }

        override fun providePresenter(delegateProvider: PaymentConfirmFragment): MvpPresenter<*> {
            // The fragment's own provider method decides how this presenter is built, including
            // any arguments it needs.
            return delegateProvider.providePaymentConfirmPresenter()
        }
    }

    inner class PaymentMethodTypePresenterBinder :
        PresenterField<PaymentConfirmFragment>(
            "paymentMethodTypePresenter",
            null,
            PaymentMethodTypePresenter::class.java
        ) {

        override fun bind(target: PaymentConfirmFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateProvider: PaymentConfirmFragment): MvpPresenter<*> {
            // Unlike the other two fields, this presenter is built directly with no arguments and
            // ignores the fragment.
            return PaymentMethodTypePresenter()
        }
    }

    inner class AutoPaymentPresenterBinder :
        PresenterField<PaymentConfirmFragment>(
            "autoPaymentPresenter",
            null,
            AutoPaymentPresenter::class.java
        ) {

        override fun bind(target: PaymentConfirmFragment, presenter: MvpPresenter<*>) {
            target.autoPaymentPresenter = presenter as AutoPaymentPresenter
        }

        override fun providePresenter(delegateProvider: PaymentConfirmFragment): MvpPresenter<*> {
            return delegateProvider.provideAtoPaymentPresenter()
        }
    }

    /**
     * A new list is built on every call, holding the three fields in declaration order.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in PaymentConfirmFragment>> {
        var presenters = mutableListOf<PresenterField<in PaymentConfirmFragment>>()
        presenters.add(PaymentConfirmPresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        presenters.add(AutoPaymentPresenterBinder())
        return presenters
    }
}
