/*
 * Declares the calls a presenter makes on the phone activation screen; progress is kept for replay
 * by default.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ActivationPhoneView : MvpView {

    fun showProgress(isProgress: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment, addToBackstack: Boolean, isRootFragment: Boolean)

    /**
     * Skipped: a toast sent while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)
}
