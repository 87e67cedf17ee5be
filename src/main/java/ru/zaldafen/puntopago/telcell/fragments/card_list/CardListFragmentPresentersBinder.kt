/*
 * Connects the fragment's two presenter fields to Moxy. getPresenterFields returns one
 * PresenterField per field, each giving a tag and a presenter class, creating the presenter in
 * providePresenter and assigning it back in bind. The untagged presenter comes from the fragment's
 * own providePresenter, so it carries the arguments' type, while the "cardStatePresenter" one is
 * built with no arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `CardListFragment$$PresentersBinder` : moxy.PresenterBinder<CardListFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CardListFragment>> = mutableListOf(
            CardSelectStatePresenterBinder(),
            PresenterBinder()
    )

    inner class PresenterBinder: PresenterField<CardListFragment>(
            "presenter",
            null,
            CardListPresenter::class.java){
        override fun bind(target: CardListFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CardListPresenter
        }

        override fun providePresenter(delegateView: CardListFragment): MvpPresenter<*> {
            return delegateView.providePresenter()
        }
    }

    inner class CardSelectStatePresenterBinder: PresenterField<CardListFragment>(
            "cardStatePresenter",
            null,
            CardStatePresenter::class.java){
        override fun bind(target: CardListFragment, presenter: MvpPresenter<*>) {
            target.cardSelectStatePresenter = presenter as CardStatePresenter
        }

        override fun providePresenter(delegateView: CardListFragment): MvpPresenter<*> {
            return CardStatePresenter()
        }
    }
}
