/*
 * Lets Moxy fill ActivationAccessFragment's presenter field: getPresenterFields returns a single
 * field binder tagged "presenter", whose providePresenter makes a fresh ConfirmPresenter and whose
 * bind stores the presenter Moxy hands back into the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ActivationAccessFragment$$PresentersBinder` : moxy.PresenterBinder<ActivationAccessFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ActivationAccessFragment>> {
        val presenters = ArrayList<PresenterField<in ActivationAccessFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<ActivationAccessFragment>(
            "presenter", null, ConfirmPresenter::class.java) {
        override fun providePresenter(view: ActivationAccessFragment): MvpPresenter<*> {
            return ConfirmPresenter()
        }

        override fun bind(view: ActivationAccessFragment, presenter: MvpPresenter<*>) {
            // The cast relies on this field being declared with ConfirmPresenter::class.java.
            view.presenter = presenter as ConfirmPresenter
        }
    }
}
