/*
 * Tells Moxy how to create and inject the three presenters SearchFragment declares with
 * @InjectPresenter. getPresenterFields returns one PresenterField per presenter. Moxy asks each
 * one for a new instance through providePresenter and assigns it to the matching lateinit field
 * through bind. The field names passed to each constructor match the fragment's property names.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import moxy.MvpPresenter
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreatePresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter

class `SearchFragment$$PresentersBinder` : moxy.PresenterBinder<SearchFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in SearchFragment>> {
        // The capacity of 3 matches the three binders added below.
        val res = ArrayList<PresenterField<in SearchFragment>>(3)
        res.add(PresenterBinder())
        res.add(FavoritePaymentCreatePresenterBinder())
        res.add(ProductSelectedPresenterBinder())

        return res

    }

    inner class PresenterBinder : PresenterField<SearchFragment>("presenter",
        null, SearchPresenter::class.java){

        override fun bind(target: SearchFragment?, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException for a presenter of another type; a null target is
            // skipped.
            target?.presenter = presenter as SearchPresenter
        }

        /**
         * Each call builds a new SearchPresenter with no arguments and ignores the delegate tag.
         */
        override fun providePresenter(delegateTag: SearchFragment?): SearchPresenter = SearchPresenter()

    }

    inner class FavoritePaymentCreatePresenterBinder : PresenterField<SearchFragment>("favoritePaymentCreatePresenter",
        null, FavoritePaymentCreatePresenter::class.java){

        override fun bind(target: SearchFragment?, presenter: MvpPresenter<*>?) {
            target?.favoritePaymentCreatePresenter = presenter as FavoritePaymentCreatePresenter
        }

        override fun providePresenter(delegateTag: SearchFragment?): FavoritePaymentCreatePresenter = FavoritePaymentCreatePresenter()

    }

    inner class ProductSelectedPresenterBinder : PresenterField<SearchFragment>("productSelectedPresenter",
        null, ProductSelectedPresenter::class.java){

        override fun bind(target: SearchFragment?, presenter: MvpPresenter<*>?) {
            target?.productSelectedPresenter = presenter as ProductSelectedPresenter
        }

        override fun providePresenter(delegateTag: SearchFragment?): ProductSelectedPresenter = ProductSelectedPresenter()

    }
}
