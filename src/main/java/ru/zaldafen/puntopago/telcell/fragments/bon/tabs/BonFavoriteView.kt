/*
 * Declares the favourites tab's view calls. Both are AddToEndSingle, so a recreated view gets only
 * the latest favourites list and the latest count list.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

interface BonFavoriteView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFavoriteGoodsList(favoriteGoodsList: MutableList<Goods>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setGoodsCountList(goodsCountList: MutableList<GoodsPurchasedCount>)
}
