/*
 * Lets Moxy fill ConfirmCodeFragment's presenter field: the only field binder, tagged "presenter",
 * creates a new ConfirmPresenter on request and bind assigns the presenter Moxy supplies to the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ConfirmCodeFragment$$PresentersBinder` : moxy.PresenterBinder<ConfirmCodeFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmCodeFragment>> {
        val presenters = ArrayList<PresenterField<in ConfirmCodeFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<ConfirmCodeFragment>(
            "presenter", null, ConfirmPresenter::class.java) {
        override fun providePresenter(view: ConfirmCodeFragment): MvpPresenter<*> {
            return ConfirmPresenter()
        }

        override fun bind(view: ConfirmCodeFragment, presenter: MvpPresenter<*>) {
            // The cast holds as long as the field stays declared for ConfirmPresenter.
            view.presenter = presenter as ConfirmPresenter
        }
    }
}
