/*
 * Lists the two presenter fields of FavoriteFragment for Moxy: "presenter" as
 * FavoriteProductPresenter, then "favoritePaymentPresenter" as FavoritePaymentCreatePresenter.
 * Each providePresenter ignores the fragment and builds a new instance with no arguments. Each
 * bind casts the instance Moxy returns to its class and writes it into the matching property. The
 * name string and class given to each PresenterField have to match the fragment's property, or the
 * cast in bind fails.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FavoriteFragment$$PresentersBinder` : moxy.PresenterBinder<FavoriteFragment>() {

    override fun getPresenterFields(): List<PresenterField<in FavoriteFragment>> {
        // The capacity of 2 matches the two fields added below.
        val presenters = ArrayList<PresenterField<in FavoriteFragment>>(2)
        presenters.add(PresenterBinder())
        presenters.add(FavoritePaymentPresenterBinder())
        return presenters
    }

    inner class PresenterBinder : PresenterField<FavoriteFragment>(
        "presenter",
        null,
        FavoriteProductPresenter::class.java
    ) {
        override fun bind(target: FavoriteFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FavoriteProductPresenter
        }

        override fun providePresenter(delegateProvider: FavoriteFragment): MvpPresenter<*> = FavoriteProductPresenter()
    }

    inner class FavoritePaymentPresenterBinder : PresenterField<FavoriteFragment>(
        "favoritePaymentPresenter",
        null,
        FavoritePaymentCreatePresenter::class.java
    ) {
        override fun bind(target: FavoriteFragment, presenter: MvpPresenter<*>) {
            target.favoritePaymentPresenter = presenter as FavoritePaymentCreatePresenter
        }

        override fun providePresenter(delegateProvider: FavoriteFragment): MvpPresenter<*> = FavoritePaymentCreatePresenter()
    }
}
