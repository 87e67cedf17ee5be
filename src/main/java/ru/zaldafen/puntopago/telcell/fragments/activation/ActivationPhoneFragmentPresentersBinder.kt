/*
 * A Moxy binder creates the fragment's two presenters and injects them into its fields.
 * getPresenterFields lists the offer field first and the activation field second, and each field
 * has its own inner binder.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsPresenter

class `ActivationPhoneFragment$$PresentersBinder`: moxy.PresenterBinder<ActivationPhoneFragment>() {

   override fun getPresenterFields(): List<PresenterField<in ActivationPhoneFragment>> {
        return arrayListOf<PresenterField<in ActivationPhoneFragment>>(OfferPresenterBinder(),PresenterBinder())
    }

   /**
    * Creates the presenter through the fragment's provideAPresenter, so the forgot-password
    * argument reaches it, and assigns the result to the presenter field.
    */
   inner class PresenterBinder : PresenterField<ActivationPhoneFragment>("presenter", null, ActivationPhonePresenter::class.java) {

        override fun bind(fragment: ActivationPhoneFragment, presenter: MvpPresenter<*>) {
            fragment.presenter=presenter as ActivationPhonePresenter
        }

        override fun providePresenter(delegateTag:ActivationPhoneFragment): MvpPresenter<*> {
            return delegateTag.provideAPresenter()
        }

    }

    /**
     * Builds a ProfileSettingsPresenter with no arguments and assigns it to offerPresenter.
     */
    inner class OfferPresenterBinder : PresenterField<ActivationPhoneFragment>("offerPresenter", null, ProfileSettingsPresenter::class.java) {

        override fun bind(fragment: ActivationPhoneFragment, presenter: MvpPresenter<*>) {
            fragment.offerPresenter=presenter as ProfileSettingsPresenter
        }

        override fun providePresenter(delegateTag:ActivationPhoneFragment): MvpPresenter<*> {
            return ProfileSettingsPresenter()
        }

    }
}
