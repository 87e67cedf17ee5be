/*
 * Lets Moxy inject HistoryFilterPresenter into HistoryFilterFragmentDialog. It lists one presenter
 * field, creates the presenter through the dialog's createPresenter and writes it into the
 * dialog's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy resolves this class by its name
open class `HistoryFilterFragmentDialog$$PresentersBinder` : moxy.PresenterBinder<HistoryFilterFragmentDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryFilterFragmentDialog>> {
        return mutableListOf(
            PresenterBinder()
        )
    }

    inner class PresenterBinder : PresenterField<HistoryFilterFragmentDialog>(
        "presenter",
        null,
        HistoryFilterPresenter::class.java
    ) {
        override fun bind(
            delegate: HistoryFilterFragmentDialog,
            presenter: MvpPresenter<*>
        ) {
            // The cast expects the presenter that providePresenter created for this dialog.
            delegate.presenter = presenter as HistoryFilterPresenter
        }

        override fun providePresenter(delegate: HistoryFilterFragmentDialog): MvpPresenter<*> {
            return delegate.createPresenter()
        }
    }
}
