/*
 * Connects BonusCardDetailsFragment to its presenter for Moxy. The one-entry list holds a field
 * whose providePresenter has the fragment build the presenter from its BonusCard argument, and
 * whose bind casts the instance and stores it in the presenter field.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `BonusCardDetailsFragment$$PresentersBinder` : moxy.PresenterBinder<BonusCardDetailsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in BonusCardDetailsFragment>> {
        val presenters = ArrayList<PresenterField<in BonusCardDetailsFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }

    inner class PresenterBinder :
        PresenterField<BonusCardDetailsFragment>("presenter", null, BonusCardDetailsPresenter::class.java) {

        override fun bind(target: BonusCardDetailsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as BonusCardDetailsPresenter
        }

        override fun providePresenter(delegateProvider: BonusCardDetailsFragment): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }
}
