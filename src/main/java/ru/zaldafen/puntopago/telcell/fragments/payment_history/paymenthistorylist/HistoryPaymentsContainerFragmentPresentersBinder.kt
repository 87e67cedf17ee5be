/*
 * Tells Moxy which presenter fields HistoryPaymentsContainerFragment has and how to fill them.
 * There is one such field: its binder creates a new HistoryPaymentsContainerPresenter when asked
 * and writes it into the fragment's lateinit field.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `HistoryPaymentsContainerFragment$$PresentersBinder`
    : PresenterBinder<HistoryPaymentsContainerFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryPaymentsContainerFragment>> {

        val presenters = ArrayList<PresenterField<in HistoryPaymentsContainerFragment>>(1)

        presenters.add(HistoryPaymentsContainerPresenterBinder())


        return presenters
    }

    // The tag matches the fragment's field name, and the second argument is left null.
    inner class HistoryPaymentsContainerPresenterBinder : PresenterField<HistoryPaymentsContainerFragment>
    (
            "historyPaymentsContainerPresenter",
            null,
            HistoryPaymentsContainerPresenter::class.java
    ) {
        override fun bind(fragment: HistoryPaymentsContainerFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if handed any other presenter type.
            fragment.historyPaymentsContainerPresenter = presenter as HistoryPaymentsContainerPresenter
        }

        override fun providePresenter(fragment: HistoryPaymentsContainerFragment): MvpPresenter<*> =
                HistoryPaymentsContainerPresenter()

    }
}
