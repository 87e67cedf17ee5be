/*
 * Lists the calls the screen-6 presenter makes on its view. Each strategy annotation decides what
 * Moxy keeps for a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface ASWAPropsPage6View: MvpView {

    /**
     * Only the newest visibility call is kept, so a reattached view gets the last state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showErrorDialog()

    /**
     * This call is not kept, so a number sent while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showContractNumber(contractNumber: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun nextFragment(data: TransactionData)
}
