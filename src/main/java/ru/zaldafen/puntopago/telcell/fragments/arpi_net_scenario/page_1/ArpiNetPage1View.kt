/*
 * Declares the screen commands the presenter can issue: move on with one contract or a list of
 * them, show a message, or toggle the progress dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse.ContractsResponse

interface ArpiNetPage1View : MvpView {

    /**
     * SkipStrategy keeps navigation out of the replay queue, so a view that attaches later does
     * not navigate again.
     */
    @StateStrategyType(SkipStrategy::class)
    fun startNextFragment(contract: ContractsResponse.Response.Contracts.Contract?, userName: String?)

    @StateStrategyType(SkipStrategy::class)
    fun startNextFragment(contracts: ArrayList<ContractsResponse.Response.Contracts.Contract>?, userName: String?)

    fun showToast(message: String)
    fun showProgressDialog(isVisible: Boolean)
}
