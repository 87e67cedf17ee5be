/*
 * Relays BonFavoriteView calls to the attached views and queues them as commands for views that
 * attach later. Both calls use AddToEndSingleStrategy, so only the newest favourites list and the
 * newest count list are kept and replayed. Each method queues with beforeApply first, returns when
 * no view is attached, then calls the views and afterApply.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

class `BonFavoriteView$$State` : MvpViewState<BonFavoriteView>(), BonFavoriteView {

    override fun showFavoriteGoodsList(favoriteGoodsList: MutableList<Goods>) {
        val viewCommand = ShowFavoriteGoodsListCommand(favoriteGoodsList)
        // The command is queued before the view check, so a list sent while no view is attached
        // still reaches the next one.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFavoriteGoodsList(favoriteGoodsList)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun setGoodsCountList(goodsCountList: MutableList<GoodsPurchasedCount>) {
        val viewCommand = SetGoodsCountListCommand(goodsCountList)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setGoodsCountList(goodsCountList)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * Holds the list object it was given and passes that same object on replay.
     */
    inner class ShowFavoriteGoodsListCommand internal constructor(val favoriteGoodsList: MutableList<Goods>) :
            ViewCommand<BonFavoriteView>("showFavoriteGoodsList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonFavoriteView) {
            view.showFavoriteGoodsList(favoriteGoodsList)
        }
    }

    inner class SetGoodsCountListCommand internal constructor(val goodsCountList: MutableList<GoodsPurchasedCount>) :
            ViewCommand<BonFavoriteView>("setGoodsCountList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonFavoriteView) {
            view.setGoodsCountList(goodsCountList)
        }
    }
}
