/*
 * Tells Moxy how to fill the fragment's presenter field. One field is listed, its presenter is
 * created as a new GiftCardPresenter, and that presenter is bound by casting it into
 * GiftCardFragment.presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `GiftCardFragment$$PresentersBinder`: moxy.PresenterBinder<GiftCardFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in GiftCardFragment>> {
        val presenters = ArrayList<PresenterField<in GiftCardFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<GiftCardFragment>("presenter", null, GiftCardPresenter::class.java) {

        override fun bind(target: GiftCardFragment, presenter: MvpPresenter<*>) {
            // The cast relies on providePresenter having created a GiftCardPresenter for this
            // field.
            target.presenter = presenter as GiftCardPresenter
        }

        override fun providePresenter(delegateProvider: GiftCardFragment): MvpPresenter<*> {
            return GiftCardPresenter()
        }
    }

}
