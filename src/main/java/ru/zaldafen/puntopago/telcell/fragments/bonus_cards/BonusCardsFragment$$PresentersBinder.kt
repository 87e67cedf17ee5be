/*
 * Tells Moxy how to fill the one presenter field of BonusCardsFragment. getPresenterFields returns
 * a single PresenterField for the property named "presenter" of type BonusCardsPresenter. Its
 * providePresenter builds the instance, and bind writes the instance Moxy returns back into the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BonusCardsFragment$$PresentersBinder` : moxy.PresenterBinder<BonusCardsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BonusCardsFragment>> {
        val presenters = ArrayList<PresenterField<in BonusCardsFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<BonusCardsFragment>("presenter", null, BonusCardsPresenter::class.java) {

        override fun bind(target: BonusCardsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BonusCardsPresenter
        }

        override fun providePresenter(delegateProvider: BonusCardsFragment): MvpPresenter<*> {
            // Goes through the fragment, so the presenter is built with the id taken from the
            // fragment's arguments.
            return delegateProvider.providePresenter()
        }
    }
}
