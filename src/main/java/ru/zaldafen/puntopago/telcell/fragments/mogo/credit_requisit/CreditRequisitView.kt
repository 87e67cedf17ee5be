/*
 * Contract the credit requisite screen fulfils for its presenter: progress, toast, dialog and two
 * navigation overloads. The annotations choose how the generated view state stores each call, and
 * showToast, lacking one, uses AddToEndStrategy there.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse

interface CreditRequisitView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDialog(message: String)

    /**
     * Both navigation overloads use SkipStrategy, so neither is replayed to a view that attaches
     * later.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun startNextFragment(resultsObj: MogoUserCreditsResponse.Data.Results)
    @StateStrategyType(value = SkipStrategy::class)
    fun startNextFragment(fragment: Fragment)
}
