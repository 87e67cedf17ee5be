/*
 * Tells Moxy about the one presenter field of CheckLicenseFragment, named presenter with a null
 * tag. bind fills that field by casting the supplied presenter, and providePresenter builds a new
 * CheckLicensePresenter when Moxy needs one.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import moxy.MvpPresenter
import moxy.presenter.PresenterField
import java.util.ArrayList

class `CheckLicenseFragment$$PresentersBinder` : moxy.PresenterBinder<CheckLicenseFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CheckLicenseFragment>> {
        val presenters = ArrayList<PresenterField<in CheckLicenseFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder() : PresenterField<CheckLicenseFragment>("presenter", null, CheckLicensePresenter::class.java) {
        override fun bind(fragment: CheckLicenseFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as CheckLicensePresenter
        }

        override fun providePresenter(fragment: CheckLicenseFragment): MvpPresenter<*> {
            return CheckLicensePresenter()
        }
    }
}
