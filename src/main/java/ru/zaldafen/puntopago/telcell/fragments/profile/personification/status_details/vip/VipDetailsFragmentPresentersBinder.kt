/*
 * Tells Moxy that VipDetailsFragment's presenter property holds a BindCardPresenter.
 * getPresenterFields lists one field, providePresenter creates the presenter, and bind writes the
 * instance that Moxy keeps into the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.vip

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardPresenter

class `VipDetailsFragment$$PresentersBinder` : moxy.PresenterBinder<VipDetailsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in VipDetailsFragment>> {
        // The capacity of 1 matches the single field added.
        val list: MutableList<PresenterField<in VipDetailsFragment>> = ArrayList(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<VipDetailsFragment>(
        "presenter", null, BindCardPresenter::class.java
    ) {
        override fun bind(fragment: VipDetailsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because Moxy passes back the presenter that providePresenter built.
            fragment.presenter = presenter as BindCardPresenter
        }

        override fun providePresenter(fragment: VipDetailsFragment): MvpPresenter<*> {
            return BindCardPresenter()
        }
    }
}
