/*
 * Declares what the bon goods presenter can tell its views: three lists kept for replay and a
 * one-time order dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

interface BonView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGoodsList(goodsList: List<Goods>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGoodsCountList(goodsCountList: List<GoodsPurchasedCount>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFavoriteGoodsIdList(favoriteIdList: List<FavoriteGoods>?)

    /**
     * The empty default body lets a view skip the dialog; the one-execution strategy still queues
     * it until it has run once.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOrderSelectorDialog(orderType: Int) {
    }
}
