/*
 * Tells Moxy how to fill FilteredProductFragment's two @InjectPresenter fields. getPresenterFields
 * returns one PresenterField per presenter. Each field names the target property, creates a new
 * presenter in providePresenter, and in bind assigns the presenter Moxy supplies, cast to the
 * concrete type.
 */
package ru.zaldafen.puntopago.telcell.fragments.product

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.finance.withdrawal.FilteredProductPresenter

class `FilteredProductFragment$$PresentersBinder` : PresenterBinder<FilteredProductFragment>() {

    override fun getPresenterFields(): List<PresenterField<in FilteredProductFragment>> {
        // The capacity of two matches the two binders added below.
        val presenters = ArrayList<PresenterField<in FilteredProductFragment>>(2)
        presenters.add(FilteredProductPresenterBinder())
        presenters.add(ProductSelectedPresenterBinder())
        return presenters
    }

    inner class ProductSelectedPresenterBinder : PresenterField<FilteredProductFragment>(
            "productSelectedPresenter", null, ProductSelectedPresenter::class.java) {

        override fun bind(target: FilteredProductFragment, presenter: MvpPresenter<*>) {
            // The cast must match the presenter class given to the constructor above, or binding
            // throws ClassCastException.
            target.productSelectedPresenter = presenter as ProductSelectedPresenter
        }

        override fun providePresenter(instance: FilteredProductFragment): MvpPresenter<*> {
            return ProductSelectedPresenter()
        }
    }

    inner class FilteredProductPresenterBinder : PresenterField<FilteredProductFragment>(
            "filteredProductPresenter", null, FilteredProductPresenter::class.java) {

        override fun bind(target: FilteredProductFragment, presenter: MvpPresenter<*>) {
            target.filteredProductPresenter = presenter as FilteredProductPresenter
        }

        override fun providePresenter(instance: FilteredProductFragment): MvpPresenter<*> {
            return FilteredProductPresenter()
        }
    }
}
