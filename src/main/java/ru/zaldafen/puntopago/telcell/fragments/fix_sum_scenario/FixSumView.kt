/*
 * Declares what FixSumPresenter can ask of its screen. One-shot events (toasts, navigation,
 * dialogs and pushing a fragment) are marked SkipStrategy so they are not replayed on reattach.
 * The paired state class queues the unannotated progress and data methods with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface FixSumView: MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    fun showProgress()

    fun hideProgress()

    fun showData(dataList: List<KeyValue>)

    fun showDataRoadPolice(dataList: ArrayList<Map<String, String>>)

    @StateStrategyType(SkipStrategy::class)
    fun nextFragment(responseData: TransactionData)

    @StateStrategyType(SkipStrategy::class)
    fun showDialog(errorMessage: String)

    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(fragment: Fragment)
}
