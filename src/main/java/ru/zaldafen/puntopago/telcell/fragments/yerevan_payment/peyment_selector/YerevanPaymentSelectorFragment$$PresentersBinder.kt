/*
 * Tells the moxy library which two presenters YerevanPaymentSelectorFragment holds and how each is
 * made and attached. getPresenterFields returns one descriptor per presenter field;
 * providePresenter creates the instance and bind stores it in the matching fragment property.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import java.util.ArrayList

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `YerevanPaymentSelectorFragment$$PresentersBinder` : moxy.PresenterBinder<YerevanPaymentSelectorFragment>() {
    override fun getPresenterFields(): MutableList<moxy.presenter.PresenterField<in YerevanPaymentSelectorFragment>> {
        // The capacity of 2 matches the two descriptors added below.
        val presenterFields = ArrayList<moxy.presenter.PresenterField<in YerevanPaymentSelectorFragment>>(2)
        presenterFields.add(PresenterBinder())
        presenterFields.add(PaymentMethodTypePresenterBinder())
        return presenterFields
    }

    /**
     * Tagged "paymentMethodTypePresenter" with a null presenter type; the presenter is built with
     * its no-argument constructor.
     */
    inner class PaymentMethodTypePresenterBinder : moxy.presenter.PresenterField<YerevanPaymentSelectorFragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {
        override fun bind(target: YerevanPaymentSelectorFragment, presenter: moxy.MvpPresenter<*>) {
            // The cast holds because providePresenter of this same descriptor returns a
            // PaymentMethodTypePresenter.
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateTarget: YerevanPaymentSelectorFragment): moxy.MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }

    }

    inner class PresenterBinder : moxy.presenter.PresenterField<YerevanPaymentSelectorFragment>("presenter", null, YerevanPaymentSelectorPresenter::class.java) {
        override fun bind(target: YerevanPaymentSelectorFragment, presenter: moxy.MvpPresenter<*>) {
            target.presenter = presenter as YerevanPaymentSelectorPresenter
        }

        override fun providePresenter(delegateTarget: YerevanPaymentSelectorFragment): moxy.MvpPresenter<*> {
            // Delegates to the fragment, whose provideMainPresenter reads the fragment arguments,
            // so they must already be set, as newInstance does.
            return delegateTarget.provideMainPresenter()
        }

    }
}
