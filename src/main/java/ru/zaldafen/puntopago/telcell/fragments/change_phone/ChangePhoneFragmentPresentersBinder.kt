/*
 * Tells Moxy how to supply ChangePhoneFragment's presenter. getPresenterFields returns a single
 * PresenterField for the field named "presenter", with no tag.
 */
package ru.zaldafen.puntopago.telcell.fragments.change_phone

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsPresenter

class `ChangePhoneFragment$$PresentersBinder` : moxy.PresenterBinder<ChangePhoneFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ChangePhoneFragment>> {
        val presenterFields = java.util.ArrayList<PresenterField<in ChangePhoneFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<ChangePhoneFragment>("presenter", null, ProfileSettingsPresenter::class.java) {
        override fun bind(fragment: ChangePhoneFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as ProfileSettingsPresenter
        }
        /**
         * Whenever Moxy needs a new presenter, it builds a ProfileSettingsPresenter. bind then
         * casts the instance Moxy hands back and stores it in the fragment's field.
         */
        override fun providePresenter(fragment: ChangePhoneFragment): MvpPresenter<*> = ProfileSettingsPresenter()
    }
}
