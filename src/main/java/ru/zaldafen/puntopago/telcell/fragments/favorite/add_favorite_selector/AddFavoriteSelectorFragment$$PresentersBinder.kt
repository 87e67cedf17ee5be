/*
 * Connects AddFavoriteSelectorFragment to its presenter: its one presenter field, tagged
 * "presenter" with no presenter id, creates an AddFavoriteSelectorPresenter and later writes the
 * instance Moxy hands back into the fragment's presenter property.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AddFavoriteSelectorFragment$$PresentersBinder` : moxy.PresenterBinder<AddFavoriteSelectorFragment>() {

    inner class PresenterBinder : PresenterField<AddFavoriteSelectorFragment>(
        "presenter",
        null,
        AddFavoriteSelectorPresenter::class.java
    ) {

        override fun bind(target: AddFavoriteSelectorFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter class declared for this field in the constructor
            // above.
            target.presenter = presenter as AddFavoriteSelectorPresenter
        }

        override fun providePresenter(target: AddFavoriteSelectorFragment): MvpPresenter<*> {
            return AddFavoriteSelectorPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in AddFavoriteSelectorFragment>> {
        val presenters =
            ArrayList<PresenterField<in AddFavoriteSelectorFragment>>(1)
        presenters.add(PresenterBinder())
        return presenters
    }
}
