/*
 * Presenter that, on the first view attach, sends the GoodsHistory it was built with to the view
 * state, so the details screen shows it.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.GoodsHistory

@InjectViewState
class GoodsDetailsPresenter(private val goods: GoodsHistory): BaseMvpPresenter<GoodsHistoryDetailsView>() {

	override fun onFirstViewAttach() {
		super.onFirstViewAttach()
		viewState.showGoodsDetails(goods)
	}
}
