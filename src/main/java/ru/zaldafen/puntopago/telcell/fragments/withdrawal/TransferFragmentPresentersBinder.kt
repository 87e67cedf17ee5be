/*
 * Tells Moxy which presenter field TransferFragment has and how to fill it. It declares one
 * PresenterField named "presenter" with a null tag, which creates a new TransferPresenter and
 * assigns it to the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `TransferFragment$$PresentersBinder` : moxy.PresenterBinder<TransferFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TransferFragment>> {
        val presenters: MutableList<PresenterField<in TransferFragment>> = ArrayList(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<TransferFragment>("presenter", null, TransferPresenter::class.java) {

        override fun bind(delegated: TransferFragment, presenter: MvpPresenter<*>) {
            // This cast relies on providePresenter having created the presenter as a
            // TransferPresenter.
            delegated.presenter = presenter as TransferPresenter
        }

        override fun providePresenter(delegated: TransferFragment): MvpPresenter<*> =
            TransferPresenter()
    }
}
