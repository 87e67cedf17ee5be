/*
 * Declares the two presenter fields of CreateGiftCardFragment to Moxy: "presenter" as
 * CreateGiftCardPresenter and "paymentMethodTypePresenter" as PaymentMethodTypePresenter. Neither
 * providePresenter reads the fragment; each builds a new instance with no arguments. Each bind
 * casts the instance Moxy returns to its field's class and stores it. getPresenterFields lists the
 * main presenter first.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `CreateGiftCardFragment$$PresentersBinder` : moxy.PresenterBinder<CreateGiftCardFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CreateGiftCardFragment>> {
        val presenters: MutableList<PresenterField<in CreateGiftCardFragment>> = java.util.ArrayList(2)
        presenters.add(PresenterBinder())
        presenters.add(PaymentMethodTypePresenterBinder())
        return presenters
    }

    /**
     * The name string has to match the fragment property that bind writes, and the class has to
     * match its cast.
     */
    inner class PaymentMethodTypePresenterBinder : PresenterField<CreateGiftCardFragment>("paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java) {

        override fun bind(target: CreateGiftCardFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateTag: CreateGiftCardFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

    inner class PresenterBinder : PresenterField<CreateGiftCardFragment>("presenter", null, CreateGiftCardPresenter::class.java) {

        override fun bind(target: CreateGiftCardFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CreateGiftCardPresenter
        }

        override fun providePresenter(delegateTag: CreateGiftCardFragment): MvpPresenter<*> {
            return CreateGiftCardPresenter()
        }
    }
}
