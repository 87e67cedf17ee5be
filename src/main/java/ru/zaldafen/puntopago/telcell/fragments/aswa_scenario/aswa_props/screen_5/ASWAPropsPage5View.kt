/*
 * Declares the page-5 view contract and chooses, per method, how Moxy keeps each call for views
 * that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.DetailDataMap

interface ASWAPropsPage5View : MvpView {
    /**
     * This method has no annotation, and the state class queues each toast with AddToEndStrategy,
     * so every queued toast replays on reattach.
     */
    fun showToast(message: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun showNextFragment(map: DetailDataMap, sum: Int?)

    @StateStrategyType(value = SkipStrategy::class)
    fun showErrorDialog()
}
