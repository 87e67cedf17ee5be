/*
 * Supplies Moxy with the two presenters of ProfileSettingsFragment. getPresenterFields lists one
 * field binder per presenter property, and each binder creates a presenter in providePresenter and
 * assigns it to its fragment property in bind.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general.PersonalGeneralDataPresenter

// Moxy finds this binder by name, so the class name keeps the "$$PresentersBinder" suffix
class `ProfileSettingsFragment$$PresentersBinder` : moxy.PresenterBinder<ProfileSettingsFragment>() {
    /**
     * Builds a new list on every call, one binder per property.
     */
    override fun getPresenterFields(): List<PresenterField<in ProfileSettingsFragment>> =
        mutableListOf<PresenterField<in ProfileSettingsFragment>>().apply {
            add(PresenterBinder())
            add(GeneralInfoPresenterBinder())
        }

    inner class PresenterBinder : PresenterField<ProfileSettingsFragment>
    ("presenter", null, ProfileSettingsPresenter::class.java) {
        override fun bind(target: ProfileSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the class passed to the constructor above, so both must name the
            // same presenter type.
            target.presenter = presenter as ProfileSettingsPresenter
        }

        /**
         * Ignores target, so each new presenter starts with no fragment data.
         */
        override fun providePresenter(target: ProfileSettingsFragment): MvpPresenter<*> =
            ProfileSettingsPresenter()
    }

    inner class GeneralInfoPresenterBinder : PresenterField<ProfileSettingsFragment>
    ("generalInfoPresenter", null, PersonalGeneralDataPresenter::class.java) {
        override fun bind(target: ProfileSettingsFragment, presenter: MvpPresenter<*>) {
            target.generalInfoPresenter = presenter as PersonalGeneralDataPresenter
        }

        override fun providePresenter(target: ProfileSettingsFragment): MvpPresenter<*> =
            PersonalGeneralDataPresenter()
    }
}
