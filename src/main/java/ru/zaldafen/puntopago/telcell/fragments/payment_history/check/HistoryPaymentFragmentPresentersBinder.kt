/*
 * Tells Moxy how to create the fragment's presenter and inject it. The binder lists one presenter
 * field, which builds a new HistoryPaymentPresenter and assigns it to the fragment's
 * historyPaymentPresenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `HistoryPaymentFragment$$PresentersBinder` : PresenterBinder<HistoryPaymentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryPaymentFragment>> = mutableListOf<PresenterField<in HistoryPaymentFragment>>().apply {
        add(HistoryPaymentPresenterBinder())

    }

    /**
     * The name string must match the fragment's lateinit property that bind writes to.
     */
    inner class HistoryPaymentPresenterBinder : PresenterField<HistoryPaymentFragment>("historyPaymentPresenter", null, HistoryPaymentPresenter::class.java) {
        override fun bind(t: HistoryPaymentFragment, presenter: MvpPresenter<*>) {
            t.historyPaymentPresenter = presenter as HistoryPaymentPresenter
        }

        /**
         * Each call returns a fresh presenter, and Moxy decides when to call it.
         */
        override fun providePresenter(t: HistoryPaymentFragment): MvpPresenter<*> = HistoryPaymentPresenter()
    }
}
