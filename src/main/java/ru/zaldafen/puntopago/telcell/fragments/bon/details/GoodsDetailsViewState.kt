/*
 * Moxy view state for GoodsDetailsView: each call is wrapped in a command, recorded in the command
 * queue, passed to every attached view, then finished with afterApply. The queue lets a view that
 * attaches later get the recorded commands replayed, following each command's strategy. All
 * commands here use AddToEndStrategy except PurchaseGoodsCommand, which uses
 * OneExecutionStateStrategy to match the interface annotation.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import android.graphics.Bitmap

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `GoodsDetailsView$$State`: MvpViewState<GoodsDetailsView>(), GoodsDetailsView {
	override fun showProgress(isVisible: Boolean) {
		val command = ShowProgressCommand(isVisible)
		// beforeApply runs before the no-view check, so the command is queued even when no view is
		// attached and can be applied once one attaches.
		viewCommands.beforeApply(command)

		// With no view the command stays queued and afterApply is not called.
		if (hasNotView()) return

		for (view in views)
			view.showProgress(isVisible)

		// afterApply lets the strategy finish its work; for the one-execution purchase command
		// this removes it from the queue so it is not replayed.
		viewCommands.afterApply(command)
	}

	override fun showCountContainer(countVisible: Boolean) {
		val command = ShowCountContainerCommand(countVisible)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.showCountContainer(countVisible)

		viewCommands.afterApply(command)
	}

	override fun showCount(count: Int, totalCount: Int?, isSoldOut: Boolean) {
		val command = ShowCountCommand(count, totalCount, isSoldOut)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.showCount(count, totalCount, isSoldOut)

		viewCommands.afterApply(command)
	}

	override fun purchaseGoods() {
		val command = PurchaseGoodsCommand()
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.purchaseGoods()

		viewCommands.afterApply(command)
	}

	override fun setPurchaseAvailable(isAvailable: Boolean) {
		val command = SetPurchaseAvailableCommand(isAvailable)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.setPurchaseAvailable(isAvailable)

		viewCommands.afterApply(command)
	}

	override fun showShopLogo(logo: Bitmap) {
		val command = ShowShopLogoCommand(logo)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views)
			view.showShopLogo(logo)

		viewCommands.afterApply(command)
	}

	/**
	 * AddToEndStrategy appends every call, so repeated showProgress calls pile up and all replay
	 * in order on reattach.
	 */
	inner class ShowProgressCommand internal constructor(val isVisible: Boolean): ViewCommand<GoodsDetailsView>("showProgress", AddToEndStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.showProgress(isVisible)
		}
	}

	inner class ShowCountContainerCommand internal constructor(val countVisible: Boolean): ViewCommand<GoodsDetailsView>("showCountContainer", AddToEndStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.showCountContainer(countVisible)
		}
	}

	inner class ShowCountCommand internal constructor(val count: Int, val totalCount: Int?, val isSoldOut: Boolean): ViewCommand<GoodsDetailsView>("showCount", AddToEndStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.showCount(count, totalCount, isSoldOut)
		}
	}

	/**
	 * Carries no data, and its one-execution strategy means it reaches the views only once.
	 */
	inner class PurchaseGoodsCommand internal constructor(): ViewCommand<GoodsDetailsView>("purchaseGoods", OneExecutionStateStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.purchaseGoods()
		}
	}

	inner class SetPurchaseAvailableCommand internal constructor(val isAvailable: Boolean): ViewCommand<GoodsDetailsView>("setPurchaseAvailable", AddToEndStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.setPurchaseAvailable(isAvailable)
		}
	}

	inner class ShowShopLogoCommand internal constructor(val logo: Bitmap): ViewCommand<GoodsDetailsView>("showShopLogo", AddToEndStrategy::class.java) {
		override fun apply(view: GoodsDetailsView) {
			view.showShopLogo(logo)
		}
	}
}
