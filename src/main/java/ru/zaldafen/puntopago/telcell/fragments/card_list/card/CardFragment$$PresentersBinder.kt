/*
 * Tells Moxy how to fill CardFragment's two presenter fields. Each PresenterField gives a tag and
 * a class, creates the presenter when none is stored yet, and binds it by casting and assigning to
 * the fragment's lateinit property. The state presenter is built with no arguments, while creating
 * the card presenter is left to the fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.card_list.CardStatePresenter

class `CardFragment$$PresentersBinder` : PresenterBinder<CardFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in CardFragment>> {
        return mutableListOf<PresenterField<in CardFragment>>(
            StatePresenterBinder(),
            CardPresenterBinder()
        )
    }

    inner class StatePresenterBinder : PresenterField<CardFragment>(
        "cardStatePresenter",
        null,
        CardStatePresenter::class.java
    ) {
        override fun bind(target: CardFragment, presenter: MvpPresenter<*>) {
            target.statePresenter = presenter as CardStatePresenter
        }

        override fun providePresenter(delegateTag: CardFragment): MvpPresenter<*> {
            // Always a fresh instance with no card; the selection arrives later through EventBus.
            return CardStatePresenter()
        }
    }

    inner class CardPresenterBinder : PresenterField<CardFragment>(
        "cardPresenter",
        null,
        CardPresenter::class.java
    ) {
        override fun bind(target: CardFragment, presenter: MvpPresenter<*>) {
            target.cardPresenter = presenter as CardPresenter
        }

        override fun providePresenter(delegateTag: CardFragment): MvpPresenter<*> {
            // Goes through the @ProvidePresenter method, so the presenter gets the CardItem from
            // the fragment's arguments.
            return delegateTag.provideCardPresenter()
        }
    }
}
