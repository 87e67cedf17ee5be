/*
 * Declares the commands the identification presenter sends to its screen, and the strategy on each
 * method sets how Moxy replays it. Shown data, progress and the extra container are replayed
 * latest-wins, while navigation, toasts and dialogs fire once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.CitizenInfo

interface IdentFullInfoView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUserData(info: CitizenInfo)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showAdditionalContainer()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDialog(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMapDialog()

}
