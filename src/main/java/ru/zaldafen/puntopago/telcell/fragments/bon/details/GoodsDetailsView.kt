/*
 * Declares the calls a goods-details screen accepts: progress, count display, purchase
 * availability, shop logo and a one-shot purchase trigger.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import android.graphics.Bitmap

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface GoodsDetailsView: MvpView {
	fun showProgress(isVisible: Boolean)

	fun showCountContainer(countVisible: Boolean)

	fun showCount(count: Int, totalCount: Int?, isSoldOut: Boolean)

	/**
	 * Runs once on the attached views and is not replayed when a view reattaches, so a purchase is
	 * not triggered twice.
	 */
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun purchaseGoods()

	fun setPurchaseAvailable(isAvailable: Boolean)

	fun showShopLogo(logo: Bitmap)
}
