/*
 * Creates and attaches the two presenters behind the fragment's @InjectPresenter fields for Moxy.
 * getPresenterFields returns one PresenterField for each field. For each one, providePresenter
 * builds a fresh presenter with no arguments, and bind casts it and assigns it to the fragment's
 * lateinit property. Until bind has run, reading either presenter property on the fragment throws.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

// Moxy finds this binder by the fragment's class name plus "$$PresentersBinder"
class `CarViolationPaymentFragment$$PresentersBinder` : moxy.PresenterBinder<CarViolationPaymentFragment>() {
    /**
     * Lists paymentMethodTypePresenter before presenter; both are needed, since the fragment uses
     * each from its view and click code.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in CarViolationPaymentFragment>> {
        val list = mutableListOf<PresenterField<in CarViolationPaymentFragment>>()
        list.add(PaymentMethodTypePresenterBinder())
        list.add(PresenterBinder())
        return list
    }

    /**
     * Passes the field name "presenter" as tag and null as the middle constructor argument.
     */
    inner class PresenterBinder : PresenterField<CarViolationPaymentFragment>(
            "presenter",
            null,
            CarViolationPaymentPresenter::class.java
    )
    {
        override fun providePresenter(fragment: CarViolationPaymentFragment): MvpPresenter<*> {
            return CarViolationPaymentPresenter()
        }

        override fun bind(fragment: CarViolationPaymentFragment, presenter: MvpPresenter<*>?) {
            // The cast relies on Moxy passing back the instance built by providePresenter for this
            // field.
            fragment.presenter = presenter as CarViolationPaymentPresenter
        }
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<CarViolationPaymentFragment>(
            "paymentMethodTypePresenter",
            null,
            PaymentMethodTypePresenter::class.java
    )
    {
        override fun providePresenter(fragment: CarViolationPaymentFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }

        override fun bind(fragment: CarViolationPaymentFragment, presenter: MvpPresenter<*>?) {
            // Fills the field that setEmoneyData and onActivityResult call into.
            fragment.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }
    }
}
