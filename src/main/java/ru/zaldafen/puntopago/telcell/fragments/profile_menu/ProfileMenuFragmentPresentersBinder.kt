/*
 * Connects ProfileMenuFragment to its presenter. It declares one presenter field named
 * "presenter", with no tag. The field's value is always a fresh ProfileMenuPresenter built with no
 * arguments, which bind then casts and writes into the fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ProfileMenuFragment$$PresentersBinder` : moxy.PresenterBinder<ProfileMenuFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ProfileMenuFragment>> {
        val list: MutableList<PresenterField<in ProfileMenuFragment>> = ArrayList(1)
        list.add(PresenterBinder())
        return list
    }

    inner class PresenterBinder : PresenterField<ProfileMenuFragment>(
        "presenter", null, ProfileMenuPresenter::class.java
    ) {
        override fun bind(fragment: ProfileMenuFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as ProfileMenuPresenter
        }

        override fun providePresenter(fragment: ProfileMenuFragment): MvpPresenter<*> {
            // Nothing is read from the fragment, so each presenter this field creates starts from
            // the same state and gets its data only from its own loads.
            return ProfileMenuPresenter()
        }
    }
}
