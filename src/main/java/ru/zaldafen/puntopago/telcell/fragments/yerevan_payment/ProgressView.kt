/*
 * Progress indicator view, where only the latest visibility call is replayed when the view
 * reattaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ProgressView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)
}
