/*
 * Connects BonMinersRatingFragment to its presenter for Moxy. The single field entry has the
 * fragment's providePresenter build the presenter, so the rating type from the fragment's
 * arguments is passed in, and bind casts the instance and stores it in the presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonMinersRatingFragment$$PresentersBinder` : PresenterBinder<BonMinersRatingFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BonMinersRatingFragment>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder : PresenterField<BonMinersRatingFragment>("presenter", null, BonMinersRatingPresenter::class.java) {
        override fun bind(target: BonMinersRatingFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BonMinersRatingPresenter
        }

        override fun providePresenter(delegated: BonMinersRatingFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
