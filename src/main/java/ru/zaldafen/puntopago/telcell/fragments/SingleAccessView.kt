package ru.zaldafen.puntopago.telcell.fragments

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * PIN screen contract whose annotated Moxy strategies set how each command is replayed.
 */
interface SingleAccessView : MvpView {

    /**
     * SkipStrategy: only views attached now see the message, and it is never replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)

    /**
     * OneExecutionStateStrategy: delivered once, even to a view attaching later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun successAuth(pin: String)
}
