/*
 * View contract for a screen that shows one GoodsHistory record.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.GoodsHistory

interface GoodsHistoryDetailsView: MvpView {
	/**
	 * Keeps only the latest call queued, so a reattached view replays one details update.
	 */
	@StateStrategyType(AddToEndSingleStrategy::class)
	fun showGoodsDetails(goodsHistory: GoodsHistory)
}
