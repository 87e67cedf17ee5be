/*
 * Lets Moxy fill the fragment's single @InjectPresenter field. getPresenterFields returns one
 * binder, which creates a FavoriteGroupPickPresenter when needed and assigns it to the fragment's
 * presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import java.util.ArrayList

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `FavoriteGroupPickFragment$$PresentersBinder` : moxy.PresenterBinder<FavoriteGroupPickFragment>() {
    override fun getPresenterFields(): List<PresenterField<in FavoriteGroupPickFragment>> {
        val presenterFields: MutableList<PresenterField<in FavoriteGroupPickFragment>> =
            ArrayList(1)
        presenterFields.add(PresenterBinder())
        return presenterFields
    }

    inner class PresenterBinder : PresenterField<FavoriteGroupPickFragment>(
            "presenter",
            null,
            FavoriteGroupPickPresenter::class.java) {
        override fun bind(
            target: FavoriteGroupPickFragment,
            presenter: MvpPresenter<*>) {
            target.presenter = presenter as FavoriteGroupPickPresenter
        }

        /**
         * Builds a presenter with no arguments whenever Moxy needs one for this field, and bind
         * casts it back to FavoriteGroupPickPresenter.
         */
        override fun providePresenter(delegateTag: FavoriteGroupPickFragment): MvpPresenter<*> {
            return FavoriteGroupPickPresenter()
        }
    }
}
