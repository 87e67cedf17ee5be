/*
 * Declares the wheel availability view. The progress flag is kept for replay, while opening the
 * wheel and going back are each delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WOFAvailableView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWheelAvailableProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showWheelOfFortune()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun performBackAction()
}
