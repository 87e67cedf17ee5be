/*
 * View contract for the bind-card screen; the strategy annotations tell Moxy which commands to
 * replay when a view reattaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BindCardView : MvpView{

    /**
     * Navigation and toasts run once and are not replayed; the progress flag keeps only its latest
     * value.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment, animate: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showToast(text: String)

}
