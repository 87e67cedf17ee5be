/*
 * View contract for the QR list screen, with a Moxy replay strategy set for each method.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CovidQrListView: MvpView {

    /**
     * Only the latest list is kept for replay; the default empty body makes overriding optional.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showQrList(list: List<CovidQr>) {}

    /**
     * Navigation runs once and is not replayed.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}
