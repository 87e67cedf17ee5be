/*
 * Declares the screen contract for a selector of InecoSelectorItem entries. A presenter uses these
 * calls to drive the progress state, the item list, the error text and a one-time move to a
 * precheck screen, and each annotation tells the view state how to queue its call.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem
import ru.zaldafen.puntopago.telcell.models.KeyValue

interface InecoSelectorView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(list: List<InecoSelectorItem>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPrecheckFragment(value: String, properties: ArrayList<KeyValue>)

}
