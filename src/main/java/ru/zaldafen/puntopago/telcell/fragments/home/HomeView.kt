/*
 * Declares the home screen's view methods and, through the annotations, how each call is kept for
 * replay in the generated state class.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.db.banner.Banner

interface HomeView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setBannersData(banners: List<Banner>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNewNotification(isNew: Boolean, count: Int)

    /**
     * Carries no annotation here; the state class records it with AddToEndStrategy, keeping every
     * call in order.
     */
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFivePlusDialog()

    /**
     * type defaults to null, so callers can toggle visibility without naming an item.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFivePlusMenuIcon(isVisible: Boolean, type: FivePlusMenuIItemType? = null)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRufflePlusDialog(code: String, link: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBookmakerRufflePopup()
}
