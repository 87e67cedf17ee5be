/*
 * Lets Moxy create the fragment's two presenters and inject them into its lateinit fields. Each
 * inner field binder names a field, builds a new presenter in providePresenter, and casts and
 * assigns it in bind. getPresenterFields returns both binders, which is how Moxy learns about
 * them.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter

// Moxy finds this binder by its class name
class `BonFavoritesTabFragment$$PresentersBinder` : moxy.PresenterBinder<BonFavoritesTabFragment>() {
    /**
     * The null tag argument is passed for the "presenter" field.
     */
    inner class PresenterBinder : PresenterField<BonFavoritesTabFragment>("presenter", null, BonFavoritePresenter::class.java) {
        override fun bind(target: BonFavoritesTabFragment, presenter: MvpPresenter<*>) {
            // The cast only succeeds when Moxy passes back the presenter type declared for this
            // field.
            target.presenter = presenter as BonFavoritePresenter
        }

        override fun providePresenter(delegateTag: BonFavoritesTabFragment): MvpPresenter<*> = BonFavoritePresenter()
    }

    inner class PurchasedPresenterBinder : PresenterField<BonFavoritesTabFragment>("purchasedPresenter", null, PurchaseGoodsPresenter::class.java) {
        override fun bind(target: BonFavoritesTabFragment, presenter: MvpPresenter<*>) {
            target.purchasedPresenter = presenter as PurchaseGoodsPresenter
        }

        override fun providePresenter(delegateTag: BonFavoritesTabFragment): MvpPresenter<*> = PurchaseGoodsPresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BonFavoritesTabFragment>> {
        // A fresh binder instance is created on every call.
        return mutableListOf(PresenterBinder(), PurchasedPresenterBinder())
    }
}
