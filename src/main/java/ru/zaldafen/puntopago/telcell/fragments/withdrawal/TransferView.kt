/*
 * Declares the display calls a transfer presenter can make, with Moxy strategies deciding how
 * TransferView$$State keeps each call for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem

/**
 * Methods without their own annotation (showProgressDialog and initActionsList) inherit this
 * strategy, so only their latest call is replayed to a newly attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TransferView : MvpView {
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(text: String)

    fun initActionsList(actionItems: MutableList<ActionItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotIdentDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStatusPendingDialog()
}
