/*
 * Links CreditListFragment to its presenter by reporting one presenter field named "presenter".
 * The field's binder creates a new CreditListPresenter on request and assigns it to the fragment's
 * lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CreditListFragment$$PresentersBinder` : moxy.PresenterBinder<CreditListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CreditListFragment>> {
        // The capacity is 1 because the fragment declares exactly one injected presenter.
        val presenterFields: MutableList<PresenterField<in CreditListFragment>> = ArrayList(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<CreditListFragment>("presenter", null, CreditListPresenter::class.java) {
        override fun bind(target: CreditListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever creates CreditListPresenter
            // instances.
            target.presenter = presenter as CreditListPresenter
        }

        override fun providePresenter(target: CreditListFragment): MvpPresenter<*> {
            return CreditListPresenter()
        }
    }
}
