/*
 * Commands FavoriteGroupPresenter sends to its screen, each with a strategy for when no view is
 * attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FavoriteGroupView : MvpView {

    /**
     * Only the latest progress call is kept and replayed to a view that attaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    /**
     * Messages are dropped while no view is attached, not queued.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showPrevFragment()
}
