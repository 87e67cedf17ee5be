/*
 * Declares the two commands a selector screen takes. The title is kept and replayed to a view that
 * attaches later, while a fragment switch runs only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SelectorView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(selectorTitle: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment, addToBackStack: Boolean)
}
