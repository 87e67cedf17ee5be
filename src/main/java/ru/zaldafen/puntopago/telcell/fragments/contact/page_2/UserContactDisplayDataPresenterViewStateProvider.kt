/*
 * Supplies Moxy with a new view state object for UserContactDisplayDataPresenter each time
 * getViewState is called.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `UserContactDisplayDataPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `UserContactDisplayDataView$$State`()
	}
}
