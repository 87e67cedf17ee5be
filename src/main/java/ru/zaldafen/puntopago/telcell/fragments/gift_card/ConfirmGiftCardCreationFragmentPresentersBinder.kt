/*
 * Lists the two presenter fields of ConfirmGiftCardCreationFragment for Moxy. Each inner
 * PresenterField names its field and creates a presenter when Moxy needs one. In bind it casts
 * that presenter and assigns it to the fragment. The payment-method presenter is built with its
 * no-argument constructor. The screen presenter is delegated to the fragment's providePresenter,
 * so it gets the request from the fragment arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

open class `ConfirmGiftCardCreationFragment$$PresentersBinder` : moxy.PresenterBinder<ConfirmGiftCardCreationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmGiftCardCreationFragment>> {
        val presenters: MutableList<PresenterField<in ConfirmGiftCardCreationFragment>> = java.util.ArrayList(2)
        presenters.add(PresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        return presenters
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<ConfirmGiftCardCreationFragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {

        override fun bind(target: ConfirmGiftCardCreationFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateTag: ConfirmGiftCardCreationFragment): MvpPresenter<*> {

            return PaymentMethodTypePresenter()
        }

    }

    inner class PresenterBinder : PresenterField<ConfirmGiftCardCreationFragment>("presenter", null, ConfirmGiftCardCreationPresenter::class.java) {

        override fun bind(target: ConfirmGiftCardCreationFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ConfirmGiftCardCreationPresenter
        }

        override fun providePresenter(delegateTag: ConfirmGiftCardCreationFragment): MvpPresenter<*> {

            // Runs only when Moxy needs a new instance, and at that point the fragment's arguments
            // must already be set.
            return delegateTag.providePresenter()
        }

    }

}
