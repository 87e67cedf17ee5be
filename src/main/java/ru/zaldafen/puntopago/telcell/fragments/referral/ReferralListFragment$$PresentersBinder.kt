/*
 * Lets Moxy fill the fragment's presenter field. Its single field entry creates a new
 * ReferralListPresenter and assigns it to the fragment's presenter property when the fragment is
 * bound.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ReferralListFragment$$PresentersBinder` : moxy.PresenterBinder<ReferralListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ReferralListFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<ReferralListFragment>(
        "presenter",
        null, ReferralListPresenter::class.java
    ) {

        override fun bind(target: ReferralListFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever returns this type.
            target.presenter = presenter as ReferralListPresenter
        }

        override fun providePresenter(fragment: ReferralListFragment): MvpPresenter<*> {
            return ReferralListPresenter()
        }
    }
}
