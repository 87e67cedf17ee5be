/*
 * Declares the commands a presenter sends to the precheck screen, each with a Moxy state strategy
 * that decides whether the call is kept for a view that attaches later. The interface-level
 * AddToEndSingleStrategy covers every method without its own annotation, here backFragment and
 * showData.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

@StateStrategyType(AddToEndSingleStrategy::class)
interface PrecheckView : MvpView {

    fun backFragment()

    @StateStrategyType(SkipStrategy::class)
    fun showFatalErrorDialog(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showProgress(isVisible: Boolean)

    /**
     * OneExecution dialogs are held while no view is attached until they are shown once, while
     * calls to the Skip methods are simply dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    /**
     * optionalKeyValueList defaults to empty, so callers that have only the required rows can
     * leave it out.
     */
    fun showData(keyValues: MutableList<KeyValue>, optionalKeyValueList: List<KeyValue> = emptyList())

    @StateStrategyType(SkipStrategy::class)
    fun setSum(value: String)

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showNextFragment(responseDataFull: TransactionData)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCreditInfo(creditInfoContent: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setQuickSumList(quickSumList: List<Int>)
}
