/*
 * Tells Moxy how to fill the fragment's presenter field: its one binding creates a new
 * AddOrChangeEmailPresenter and assigns it to AddOrChangeEmailFragment.presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AddOrChangeEmailFragment$$PresentersBinder` : moxy.PresenterBinder<AddOrChangeEmailFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in AddOrChangeEmailFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<AddOrChangeEmailFragment>("presenter", null, AddOrChangeEmailPresenter::class.java) {
        override fun bind(target: AddOrChangeEmailFragment?, presenter: MvpPresenter<*>?) {
            // Requires a non-null fragment and a presenter of exactly this type; otherwise this
            // line throws.
            target!!.presenter = presenter as AddOrChangeEmailPresenter
        }

        override fun providePresenter(fragment: AddOrChangeEmailFragment?): MvpPresenter<*> {
            return AddOrChangeEmailPresenter()
        }
    }
}
