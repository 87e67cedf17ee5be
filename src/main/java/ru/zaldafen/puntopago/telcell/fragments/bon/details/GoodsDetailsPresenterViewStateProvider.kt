/*
 * Tells Moxy which view state to build for the presenter: the GoodsHistoryDetailsView state,
 * matching its view type.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `GoodsDetailsPresenter$$ViewStateProvider`: ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> = `GoodsHistoryDetailsView$$State`()
}
