/*
 * Lets Moxy create a FavoriteGroupPresenter for AddFavoriteGroupFragment and store it in the
 * fragment's `presenter` field. Moxy reads the one-entry list from `getPresenterFields`, then
 * calls `providePresenter` for a fresh instance and `bind` to assign it.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `AddFavoriteGroupFragment$$PresentersBinder` : moxy.PresenterBinder<AddFavoriteGroupFragment>() {
  override fun getPresenterFields(): kotlin.collections.MutableList<PresenterField<in AddFavoriteGroupFragment>> {
    val presenters = ArrayList<PresenterField<in AddFavoriteGroupFragment>>(1)
    presenters.add(PresenterBinder())
    return presenters
  }

  inner class PresenterBinder : PresenterField<AddFavoriteGroupFragment>(
      "presenter",
      null,
      FavoriteGroupPresenter::class.java) {
    override fun bind(target: AddFavoriteGroupFragment, presenter: MvpPresenter<*>) {
      // This cast throws ClassCastException if Moxy passes a presenter of any other type.
      target.presenter = presenter as FavoriteGroupPresenter
    }

    override fun providePresenter(delegated: AddFavoriteGroupFragment): MvpPresenter<*> = FavoriteGroupPresenter()
  }
}
