/*
 * Wires the fragment's presenter field into Moxy. getPresenterFields returns one PresenterField
 * for the field named "presenter" of type CovidQrDetailsPresenter with a null tag. Moxy calls
 * providePresenter, which delegates to fragment.getMainPresenter, to create the instance, and then
 * calls bind to store it in fragment.presenter with a cast.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CovidQrDetailsFragment$$PresentersBinder` : moxy.PresenterBinder<CovidQrDetailsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CovidQrDetailsFragment>> {
        val presenterFields = ArrayList<PresenterField<in CovidQrDetailsFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }


    inner class PresenterBinder : PresenterField<CovidQrDetailsFragment>(
        "presenter"
        , null
        , CovidQrDetailsPresenter::class.java
    ) {

        override fun bind(fragment: CovidQrDetailsFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as CovidQrDetailsPresenter
        }

        override fun providePresenter(fragment: CovidQrDetailsFragment): MvpPresenter<*> {
            return fragment.getMainPresenter()
        }


    }
}
