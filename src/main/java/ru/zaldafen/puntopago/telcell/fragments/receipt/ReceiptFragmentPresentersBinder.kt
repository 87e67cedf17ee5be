/*
 * Binds the single "presenter" field of ReceiptFragment. The presenter comes from the fragment's
 * own providePresenter, so it is built from the fragment's arguments, and bind casts it back to
 * ReceiptPresenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ReceiptFragment$$PresentersBinder` : PresenterBinder<ReceiptFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ReceiptFragment>> = listOf(PresenterBinder())

    inner class PresenterBinder : PresenterField<ReceiptFragment>("presenter", null, ReceiptPresenter::class.java) {
        override fun bind(target: ReceiptFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ReceiptPresenter
        }

        override fun providePresenter(delegated: ReceiptFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
