/*
 * Moxy binder for BindCardFragment: it declares one presenter field named presenter, whose
 * providePresenter creates a new BindCardPresenter and whose bind assigns it to the fragment's
 * lateinit property.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BindCardFragment$$PresentersBinder` : PresenterBinder<BindCardFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BindCardFragment>> {
        return arrayListOf<PresenterField<in BindCardFragment>>(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<BindCardFragment>(
            "presenter",
            null,
            BindCardPresenter::class.java) {

        override fun bind(target: BindCardFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns BindCardPresenter.
            target.presenter = presenter as BindCardPresenter
        }

        override fun providePresenter(delegateTarget: BindCardFragment): MvpPresenter<*> {
            return BindCardPresenter()
        }
    }

}
