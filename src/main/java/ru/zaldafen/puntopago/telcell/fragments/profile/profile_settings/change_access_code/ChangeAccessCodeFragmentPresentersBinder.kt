/*
 * Lets Moxy create and inject the fragment's ConfirmPresenter. getPresenterFields lists a single
 * field descriptor, which builds a new ConfirmPresenter and assigns it to the fragment's presenter
 * property.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_access_code

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.activation.ConfirmPresenter

/**
 * Binder for binding presenters to view.
 */

class `ChangeAccessCodeFragment$$PresentersBinder` : moxy.PresenterBinder<ChangeAccessCodeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ChangeAccessCodeFragment>> {
        // The list is sized for the one @InjectPresenter field in the fragment.
        val presenters = ArrayList<PresenterField<in ChangeAccessCodeFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<ChangeAccessCodeFragment>(
            "presenter", null, ConfirmPresenter::class.java) {
        override fun providePresenter(view: ChangeAccessCodeFragment): MvpPresenter<*> {
            return ConfirmPresenter()
        }

        override fun bind(view: ChangeAccessCodeFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only ever returns a ConfirmPresenter.
            view.presenter = presenter as ConfirmPresenter
        }
    }
}
