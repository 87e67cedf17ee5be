/*
 * Declares what a group-picking screen can be told to do: show a list of favorite groups, go back,
 * or show a toast that is never replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import java.util.ArrayList

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.FavoriteGroup

interface FavoriteGroupPickView : MvpView {
    fun showGroups(it: ArrayList<FavoriteGroup>)
    fun showPrevScreen()

    @StateStrategyType(value = SkipStrategy::class)
    fun showToast(errorRepeatLater: String)
}
