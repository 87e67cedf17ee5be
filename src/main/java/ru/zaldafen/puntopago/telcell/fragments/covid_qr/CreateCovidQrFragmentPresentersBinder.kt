/*
 * Tells the Moxy library about the one presenter field of CreateCovidQrFragment: it builds a
 * CreateCovidQrPresenter when one is requested and writes a given presenter into the fragment's
 * presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CreateCovidQrFragment$$PresentersBinder` : moxy.PresenterBinder<CreateCovidQrFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CreateCovidQrFragment>> {
        val presenterFields =
            ArrayList<PresenterField<in CreateCovidQrFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<CreateCovidQrFragment>(
        "presenter",
        null,
        CreateCovidQrPresenter::class.java
    ) {
        override fun bind(fragment: CreateCovidQrFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the presenter passed in is not a
            // CreateCovidQrPresenter.
            fragment.presenter = presenter as CreateCovidQrPresenter
        }

        override fun providePresenter(fragment: CreateCovidQrFragment): MvpPresenter<*> {
            // Each call makes a new presenter with no arguments.
            return CreateCovidQrPresenter()
        }
    }
}
