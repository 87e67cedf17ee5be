/*
 * Declares the commands the step-one presenter sends to its fragment, with Moxy strategies
 * deciding replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface GlobalCreditStepOneView : MvpView {

    /**
     * Only the latest URL is kept and replayed to a recreated view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUrl(url: String)

    /**
     * Runs once and is not replayed, so re-attaching a view does not repeat navigation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

}
