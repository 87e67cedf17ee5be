/*
 * Tells Moxy how to create the fragment's two presenters and inject them. getPresenterFields
 * returns one PresenterField for each property, tagged with the property name and typed by the
 * presenter class. providePresenter builds a new presenter, and bind assigns it to the matching
 * lateinit field of the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter

class `CarFinesListFragment$$PresentersBinder` : moxy.PresenterBinder<CarFinesListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CarFinesListFragment>> {
        return mutableListOf(
                PresenterBinder(),
                PaymentMethodTypePresenterBinder()
        )
    }

    inner class PaymentMethodTypePresenterBinder : PresenterField<CarFinesListFragment>(
            "paymentMethodTypePresenter",
            null,
            PaymentMethodTypePresenter::class.java
    ) {
        override fun bind(target: CarFinesListFragment, presenter: MvpPresenter<*>) {
            // The cast expects the presenter passed in to be the one built for this field's class.
            target.paymentMethodTypePresenter = presenter as PaymentMethodTypePresenter
        }

        override fun providePresenter(delegateProvider: CarFinesListFragment): MvpPresenter<*> {
            return PaymentMethodTypePresenter()
        }
    }

    inner class PresenterBinder : PresenterField<CarFinesListFragment>(
            "presenter",
            null,
            CarFinesListPresenter::class.java
    ) {
        override fun bind(target: CarFinesListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CarFinesListPresenter
        }

        override fun providePresenter(delegateProvider: CarFinesListFragment): MvpPresenter<*> {
            // Uses the no-argument constructor and ignores the fragment passed in.
            return CarFinesListPresenter()
        }
    }
}
