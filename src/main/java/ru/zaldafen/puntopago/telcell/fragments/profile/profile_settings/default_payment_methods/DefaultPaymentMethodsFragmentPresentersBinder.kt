/*
 * Links Moxy to DefaultPaymentMethodsFragment's presenter field. It reports exactly one presenter
 * field, creates a new DefaultPaymentMethodsPresenter when Moxy asks for one, and stores the
 * instance Moxy hands back in the fragment's lateinit presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `DefaultPaymentMethodsFragment$$PresentersBinder` : moxy.PresenterBinder<DefaultPaymentMethodsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DefaultPaymentMethodsFragment>> {
        val list = ArrayList<PresenterField<in DefaultPaymentMethodsFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<DefaultPaymentMethodsFragment>(
        "presenter",
        null,
        DefaultPaymentMethodsPresenter::class.java
    ) {
        override fun bind(target: DefaultPaymentMethodsFragment, presenter: MvpPresenter<*>) {
            // The cast relies on Moxy passing back the instance produced by providePresenter
            // below, which is always this type.
            target.presenter =
                presenter as DefaultPaymentMethodsPresenter
        }

        override fun providePresenter(delegateView: DefaultPaymentMethodsFragment): MvpPresenter<*> {
            return DefaultPaymentMethodsPresenter()
        }
    }

}
