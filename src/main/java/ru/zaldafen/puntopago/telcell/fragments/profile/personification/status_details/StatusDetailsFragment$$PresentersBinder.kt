/*
 * Supplies Moxy with the one presenter field of StatusDetailsFragment. The binder tagged
 * "statusDetailsPresenter" creates a new StatusDetailsPresenter and writes it into the fragment's
 * property. getPresenterFields returns a list holding just that binder.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `StatusDetailsFragment$$PresentersBinder` : PresenterBinder<StatusDetailsFragment>() {

    inner class StatusDetailsPresenterBinder : PresenterField<StatusDetailsFragment>("statusDetailsPresenter", null, StatusDetailsPresenter::class.java) {

        override fun bind(fragment: StatusDetailsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever creates a StatusDetailsPresenter,
            // and this is the only shown place that sets the lateinit property.
            fragment.statusDetailsPresenter = presenter as StatusDetailsPresenter
        }

        override fun providePresenter(fragment: StatusDetailsFragment): MvpPresenter<*> {
            return StatusDetailsPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<in StatusDetailsFragment>> {
        val presenters = ArrayList<PresenterField<in StatusDetailsFragment>>(1)
        presenters.add(StatusDetailsPresenterBinder())
        return presenters
    }
}
