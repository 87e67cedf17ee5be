/*
 * Lets Moxy create and inject the fragment's presenter. A single field named "presenter" of type
 * HistoryPaymentListPresenter is registered. Its instance comes from
 * provideHistoryPaymentListPresenter, so it is built with the fragment's history type argument,
 * and bind assigns it to the fragment's lateinit property.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

open class `HistoryPaymentListFragment$$PresentersBinder` : moxy.PresenterBinder<HistoryPaymentListFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in HistoryPaymentListFragment>> {
        val presenters: ArrayList<PresenterField<in HistoryPaymentListFragment>> = arrayListOf()
        presenters.add(PresenterBinder())
        return presenters
    }

    open inner class PresenterBinder :
        PresenterField<HistoryPaymentListFragment>("presenter", null, HistoryPaymentListPresenter::class.java) {

        override fun bind(target: HistoryPaymentListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as HistoryPaymentListPresenter
        }

        override fun providePresenter(target: HistoryPaymentListFragment): MvpPresenter<*> =
                target.provideHistoryPaymentListPresenter()
    }
}
