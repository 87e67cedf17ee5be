/*
 * Gives Moxy the `FavoriteGroupView$$State` object that FavoriteGroupPresenter uses as its view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FavoriteGroupPresenter$$ViewStateProvider` : ViewStateProvider(){
     override fun getViewState(): MvpViewState<out MvpView> = `FavoriteGroupView$$State`()
}
