/*
 * Lists QrResultFragment's two presenter fields for Moxy, QrResultPresenter first and
 * NotificationClickHandlePresenter second. Each field's bind casts the presenter and stores it in
 * the fragment's matching lateinit property.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter

class `QrResultFragment$$PresentersBinder` : PresenterBinder<QrResultFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in QrResultFragment>> {
        // The initial capacity of 2 matches the two fields added below.
        val presenterBinders: ArrayList<PresenterField<in QrResultFragment>> = ArrayList(2)
        presenterBinders.add(QrResultPresenterBinder())
        presenterBinders.add(NotificationPresenterBinder())
        return presenterBinders
    }

    inner class NotificationPresenterBinder : PresenterField<QrResultFragment>(
        "notificationPresenter", null, NotificationClickHandlePresenter::class.java
    ) {
        override fun bind(target: QrResultFragment, presenter: MvpPresenter<*>) {
            target.notificationPresenter = presenter as NotificationClickHandlePresenter
        }

        /**
         * Built here directly with no arguments, not through a provider method on the fragment.
         */
        override fun providePresenter(delegated: QrResultFragment): MvpPresenter<*> {
            return NotificationClickHandlePresenter()
        }
    }

    inner class QrResultPresenterBinder : PresenterField<QrResultFragment>(
        "qrResultPresenter", null, QrResultPresenter::class.java
    ) {
        override fun bind(target: QrResultFragment, presenter: MvpPresenter<*>) {
            target.qrResultPresenter = presenter as QrResultPresenter
        }

        /**
         * Goes through the fragment's provideQrResultPresenter, which passes in NetworkServices
         * and App.db.
         */
        override fun providePresenter(delegated: QrResultFragment): MvpPresenter<*> {
            return delegated.provideQrResultPresenter()
        }
    }
}
