/*
 * Tells Moxy how to fill NotificationListFragment's presenter field: one PresenterField tagged
 * "presenter" creates a NotificationListPresenter, and bind assigns it to the field.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `NotificationListFragment$$PresentersBinder` : moxy.PresenterBinder<NotificationListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in NotificationListFragment>> {
        val presenters = ArrayList<PresenterField<in NotificationListFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<NotificationListFragment>("presenter", null, NotificationListPresenter::class.java) {
        override fun bind(target: NotificationListFragment, presenter: MvpPresenter<*>) {
            // The cast matches what providePresenter below creates for this field.
            target.presenter = presenter as NotificationListPresenter
        }

        /**
         * The presenter needs nothing from the fragment; delegateTarget is ignored.
         */
        override fun providePresenter(delegateTarget: NotificationListFragment): MvpPresenter<*> {
            return NotificationListPresenter()
        }
    }
}
