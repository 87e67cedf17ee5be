/*
 * Moxy view state for GoodsHistoryDetailsView: showGoodsDetails queues a command, then forwards
 * the record to every attached view.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

import ru.zaldafen.puntopago.telcell.models.GoodsHistory

class `GoodsHistoryDetailsView$$State`: MvpViewState<GoodsHistoryDetailsView>(), GoodsHistoryDetailsView {
	override fun showGoodsDetails(goodsHistory: GoodsHistory) {
		val command = ShowGoodsDetailsCommand(goodsHistory)
		// Queued before the view check, so a view attaching later still receives the details.
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.showGoodsDetails(goodsHistory)

		viewCommands.afterApply(command)
	}

	/**
	 * AddToEndSingle replaces any earlier queued instance of this command with this one.
	 */
	inner class ShowGoodsDetailsCommand internal constructor(val goodsHistory: GoodsHistory): ViewCommand<GoodsHistoryDetailsView>("showGoodsDetails", AddToEndSingleStrategy::class.java) {
		override fun apply(view: GoodsHistoryDetailsView) {
			view.showGoodsDetails(goodsHistory)
		}
	}
}
