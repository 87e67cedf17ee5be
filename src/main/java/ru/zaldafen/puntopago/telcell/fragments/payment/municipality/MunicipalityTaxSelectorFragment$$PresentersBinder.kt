/*
 * Tells Moxy how to create and attach the fragment's two presenters. Each nested PresenterField
 * names a fragment property, builds a presenter in providePresenter when one is needed, and writes
 * it into that property in bind. getPresenterFields hands both fields to the library, which makes
 * these calls.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `MunicipalityTaxSelectorFragment$$PresentersBinder` :
    moxy.PresenterBinder<MunicipalityTaxSelectorFragment>() {

    inner class PresenterBinder : PresenterField<MunicipalityTaxSelectorFragment>(
        "presenter", null, MunicipalityTaxSelectorPresenter::class.java

        ) {
        override fun bind(
            target: MunicipalityTaxSelectorFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast assumes the library passes the instance made by providePresenter for this
            // field; any other type throws ClassCastException.
            target.presenter = presenter as MunicipalityTaxSelectorPresenter
        }

        override fun providePresenter(target: MunicipalityTaxSelectorFragment): MvpPresenter<*> {
            // Delegates to the fragment's @ProvidePresenter method, so the presenter is built from
            // the fragment arguments.
            return target.provideMainPresenter()
        }
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<MunicipalityTaxSelectorFragment>(
        "paymentMethodTypePresenter", null, PaymentMethodTypePresenter::class.java
    ) {
        override fun bind(target: MunicipalityTaxSelectorFragment, presenter: MvpPresenter<*>) {
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(target: MunicipalityTaxSelectorFragment): MvpPresenter<*> {
            // Needs no arguments, so it is created directly.
            return PaymentMethodTypePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in MunicipalityTaxSelectorFragment>> {
        var l: MutableList<PresenterField<in MunicipalityTaxSelectorFragment>> = arrayListOf()
        l.add(PresenterBinder())
        l.add(PaymentMethodTypePresenterBinder())
        return l
    }
}
