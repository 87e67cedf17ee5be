/*
 * Tells Moxy how to fill the two presenter fields of ReplenishResultFragment. getPresenterFields
 * returns one PresenterField per presenter, and each gives the field name, the presenter class, a
 * way to create the presenter and a way to assign it. The notification presenter is built with its
 * no-argument constructor, while the QR result presenter comes from the fragment's
 * provideQrResultPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationClickHandlePresenter
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultPresenter

class `ReplenishResultFragment$$PresentersBinder` : PresenterBinder<ReplenishResultFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ReplenishResultFragment>> {
        // The capacity of 2 matches the two entries added, and the QR result binder comes first.
        val presenterBinders: ArrayList<PresenterField<in ReplenishResultFragment>> = ArrayList(2)
        presenterBinders.add(QrResultPresenterBinder())
        presenterBinders.add(NotificationPresenterBinder())
        return presenterBinders
    }

    inner class NotificationPresenterBinder : PresenterField<ReplenishResultFragment>(
        "notificationPresenter", null, NotificationClickHandlePresenter::class.java
    ) {

        override fun bind(target: ReplenishResultFragment, presenter: MvpPresenter<*>) {
            // This cast holds only because the presenter class passed to the constructor is
            // NotificationClickHandlePresenter.
            target.notificationPresenter = presenter as NotificationClickHandlePresenter
        }

        override fun providePresenter(delegated: ReplenishResultFragment): MvpPresenter<*> {
            return NotificationClickHandlePresenter()
        }
    }

    inner class QrResultPresenterBinder :
        PresenterField<ReplenishResultFragment>(
            "qrResultPresenter",
            null,
            QrResultPresenter::class.java
        ) {

        override fun bind(target: ReplenishResultFragment, presenter: MvpPresenter<*>) {
            target.qrResultPresenter = presenter as QrResultPresenter
        }

        override fun providePresenter(delegated: ReplenishResultFragment): MvpPresenter<*> {
            // Delegates to the fragment so the presenter gets NetworkServices and App.db instead
            // of a no-argument constructor.
            return delegated.provideQrResultPresenter()
        }
    }
}
