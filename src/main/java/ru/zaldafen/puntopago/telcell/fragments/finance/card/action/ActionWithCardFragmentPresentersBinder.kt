/*
 * Tells Moxy that ActionWithCardFragment has one presenter field, "presenter", of type
 * ActionWithCardPresenter. providePresenter goes through the fragment, so the strategy from its
 * arguments reaches the presenter, and bind writes the instance back into that field.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ActionWithCardFragment$$PresentersBinder` : PresenterBinder<ActionWithCardFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ActionWithCardFragment>> = listOf(PresenterBinder())

    inner class PresenterBinder :
        PresenterField<ActionWithCardFragment>("presenter", null, ActionWithCardPresenter::class.java) {
        override fun bind(target: ActionWithCardFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ActionWithCardPresenter
        }

        override fun providePresenter(delegated: ActionWithCardFragment): MvpPresenter<*> = delegated.providePresenter()
    }
}
