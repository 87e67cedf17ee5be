/*
 * View contract for the second global-credit step, driven by its presenter through Moxy's view
 * state.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.KeyValue

interface GlobalCreditStepTwoView : MvpView {

    /**
     * Moxy runs switchFragment once and does not replay it to a recreated view, so the step-three
     * switch happens only once.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    fun showProperties(list: List<KeyValue>)
    fun showProgressDialog(isVisible: Boolean)
    fun onErrorResult()
    fun showDescriptionText(text: String)
}
