/*
 * Commands the presenter sends to the screen. showToast and setAddress run once and are not
 * replayed, while the generated state queues the others with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CreateCovidQrView : MvpView {
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun showToast(message: String)
	fun showProgress(isVisible:Boolean)
	fun setFio(fio: String)
	fun setAutoFill(nameList: List<String>)
	fun closeScreen()
	@StateStrategyType(OneExecutionStateStrategy::class)
	fun setAddress(addressString: String)
}
