/*
 * Lists the presenters that ProductsFragment holds and says how Moxy makes and attaches each one.
 * getPresenterFields returns one field object per presenter, products first and then the selected
 * product. For each field, Moxy gets an instance from providePresenter and hands the instance it
 * keeps to bind, which writes it into the fragment's property.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProductsFragment$$PresentersBinder` : PresenterBinder<ProductsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ProductsFragment>> {
        // The capacity of 2 matches the two fields added below.
        val presenters = ArrayList<PresenterField<in ProductsFragment>>(2)
        presenters.add(ProductsPresenterBinder())
        presenters.add(ProductSelectedPresenterBinder())
        return presenters
    }

    inner class ProductsPresenterBinder : PresenterField<ProductsFragment>(
            "productsPresenter", null, ProductsPresenter::class.java) {

        override fun bind(target: ProductsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because Moxy passes in the presenter that providePresenter of this
            // same field created.
            target.productsPresenter = presenter as ProductsPresenter
        }

        override fun providePresenter(instance: ProductsFragment): MvpPresenter<*> {
            return ProductsPresenter()
        }
    }

    inner class ProductSelectedPresenterBinder : PresenterField<ProductsFragment>(
            "productSelectedPresenter", null, ProductSelectedPresenter::class.java) {

        override fun bind(target: ProductsFragment, presenter: MvpPresenter<*>) {
            target.productSelectedPresenter = presenter as ProductSelectedPresenter
        }

        override fun providePresenter(instance: ProductsFragment): MvpPresenter<*> {
            return ProductSelectedPresenter()
        }
    }
}
