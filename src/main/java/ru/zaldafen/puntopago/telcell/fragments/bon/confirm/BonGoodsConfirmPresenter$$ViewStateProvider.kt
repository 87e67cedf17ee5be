/*
 * Gives Moxy the view state for BonGoodsConfirmPresenter: a new `BonGoodsConfirmView$$State` on
 * each call.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonGoodsConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> {
		return `BonGoodsConfirmView$$State`()
	}
}
