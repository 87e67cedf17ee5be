/*
 * Connects the fragment's presenter field to Moxy. getPresenterFields reports one field,
 * providePresenter delegates creation to the fragment's own providePresenter, and bind stores the
 * result in fragment.presenter. Binding has to happen before the confirm button is clicked,
 * because that field is lateinit.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `ReplenishCardConfirmFragment$$PresentersBinder` : moxy.PresenterBinder<ReplenishCardConfirmFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ReplenishCardConfirmFragment>> {
        val result = ArrayList<PresenterField<in ReplenishCardConfirmFragment>>(1)
        val presenterBinder = PresenterBinder()
        result.add(presenterBinder)
        return result
    }

    inner class PresenterBinder : PresenterField<ReplenishCardConfirmFragment>(
        "presenter", null,
        ReplenishCardConfirmPresenter::class.java
    ) {
        override fun bind(fragment: ReplenishCardConfirmFragment, presenter: MvpPresenter<*>) {
            // The cast matches the presenter class passed to the PresenterField constructor.
            fragment.presenter = presenter as ReplenishCardConfirmPresenter
        }

        override fun providePresenter(fragment: ReplenishCardConfirmFragment): MvpPresenter<*> {
            return fragment.providePresenter()
        }
    }
}
