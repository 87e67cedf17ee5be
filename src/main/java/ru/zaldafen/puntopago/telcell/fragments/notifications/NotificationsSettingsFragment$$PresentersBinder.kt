/*
 * Tells Moxy how to fill NotificationsSettingsFragment's presenter field: one PresenterField
 * tagged "presenter" creates a NotificationsSettingsPresenter, and bind assigns it by cast.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `NotificationsSettingsFragment$$PresentersBinder` : moxy.PresenterBinder<NotificationsSettingsFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in NotificationsSettingsFragment>> {
        val presenters = ArrayList<PresenterField<in NotificationsSettingsFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<NotificationsSettingsFragment>("presenter", null, NotificationsSettingsPresenter::class.java) {
        override fun bind(target: NotificationsSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast matches the type providePresenter creates for this field.
            target.presenter = presenter as NotificationsSettingsPresenter
        }

        /**
         * Built with no arguments; the presenter uses the static NetworkServices and Prefs, not
         * the fragment.
         */
        override fun providePresenter(delegateTarget: NotificationsSettingsFragment): MvpPresenter<*> {
            return NotificationsSettingsPresenter()
        }
    }
}
