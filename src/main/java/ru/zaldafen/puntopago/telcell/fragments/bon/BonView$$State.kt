/*
 * Stands between the bon goods presenter and its views: each call becomes a command that is
 * queued, forwarded to every attached view and then reported applied. The goods list, purchased
 * counts and favourite ids each keep only their newest command, so a reattached view gets all
 * three current lists; the order selector dialog stays queued until it has been shown once, then
 * is dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

class `BonView$$State` : MvpViewState<BonView>(), BonView {

    override fun showGoodsList(goodsList: List<Goods>) {
        val viewCommand = ShowGoodsListCommand(goodsList)
        // Queued before the view check, so the newest list is kept even with no view attached.
        viewCommands.beforeApply(viewCommand)

        // Returning here skips afterApply; the command stays queued for the next view.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showGoodsList(goodsList)
        }

        // Lets the strategy act once the views have run the command; for the one-run dialog that
        // means removal.
        viewCommands.afterApply(viewCommand)
    }

    override fun setGoodsCountList(goodsCountList: List<GoodsPurchasedCount>) {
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
     * A null list is forwarded and replayed like any other value.
     */
    override fun setFavoriteGoodsIdList(favoriteIdList: List<FavoriteGoods>?) {
        val viewCommand = SetFavoriteGoodsIdListCommand(favoriteIdList)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setFavoriteGoodsIdList(favoriteIdList)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showOrderSelectorDialog(orderType: Int) {
        val viewCommand = ShowOrderSelectorDialogCommand(orderType)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOrderSelectorDialog(orderType)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * A newer goods list replaces this one in the queue.
     */
    inner class ShowGoodsListCommand internal constructor(val goodsList: List<Goods>) :
            ViewCommand<BonView>("showGoodsList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonView) {
            view.showGoodsList(goodsList)
        }
    }

    inner class SetGoodsCountListCommand internal constructor(val goodsCountList: List<GoodsPurchasedCount>) :
            ViewCommand<BonView>("setGoodsCountList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonView) {
            view.setGoodsCountList(goodsCountList)
        }
    }

    inner class SetFavoriteGoodsIdListCommand internal constructor(val favoriteIdList: List<FavoriteGoods>?) :
            ViewCommand<BonView>("setFavoriteGoodsIdList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BonView) {
            view.setFavoriteGoodsIdList(favoriteIdList)
        }
    }

    /**
     * A pending dialog runs once on the next attach, never again after.
     */
    inner class ShowOrderSelectorDialogCommand internal constructor(val orderType: Int) :
            ViewCommand<BonView>("showOrderSelectorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonView) {
            view.showOrderSelectorDialog(orderType)
        }
    }
}
