/*
 * Moxy binder that creates a CovidQrListPresenter for the fragment's presenter field and writes it
 * back into that field.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CovidQrListFragment$$PresentersBinder` : moxy.PresenterBinder<CovidQrListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CovidQrListFragment>> {
        // Capacity one, because the fragment has a single injected presenter.
        val list: MutableList<PresenterField<in CovidQrListFragment>> = ArrayList<PresenterField<in CovidQrListFragment>>(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<CovidQrListFragment>(
        "presenter", null, CovidQrListPresenter::class.java
    ) {
        override fun bind(fragment: CovidQrListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below only creates CovidQrListPresenter.
            fragment.presenter = presenter as CovidQrListPresenter
        }

        override fun providePresenter(fragment: CovidQrListFragment): MvpPresenter<*> {
            // Builds a fresh presenter with no arguments; Moxy decides whether to call this or
            // reuse an existing instance.
            return CovidQrListPresenter()
        }
    }
}
