package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this class by the presenter name plus the "$$ViewStateProvider" suffix
class `CreateCovidQrPresenter$$ViewStateProvider` : ViewStateProvider() {
	/**
	 * Each call builds a new view state, so no two presenters share queued commands.
	 */
	override fun getViewState(): MvpViewState<out MvpView> {
		return `CreateCovidQrView$$State`()
	}
}
