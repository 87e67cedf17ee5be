/*
 * Connects ReplenishCardFragment's presenter property to Moxy. getPresenterFields lists a single
 * field binder. Its providePresenter delegates to the fragment's provideReplenishCardPresenter,
 * and its bind assigns the resulting instance to the lateinit presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

// Moxy finds this binder by its generated class name
class `ReplenishCardFragment$$PresentersBinder` : moxy.PresenterBinder<ReplenishCardFragment>() {


    override fun getPresenterFields(): MutableList<PresenterField<in ReplenishCardFragment>> {
        val presenterFields = ArrayList<PresenterField<in ReplenishCardFragment>>(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<ReplenishCardFragment>("presenter", null, ReplenishCardPresenter::class.java) {

        override fun bind(delegated: ReplenishCardFragment, presenter: MvpPresenter<*>?) {
            // If Moxy supplies a presenter of another type, this cast throws ClassCastException.
            delegated.presenter = presenter as ReplenishCardPresenter
        }

        override fun providePresenter(delegated: ReplenishCardFragment): MvpPresenter<*> {
            return delegated.provideReplenishCardPresenter()
        }
    }
}
