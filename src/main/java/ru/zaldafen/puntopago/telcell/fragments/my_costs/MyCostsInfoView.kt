/*
 * Declares what the presenter can ask of one month's costs page. Calls without an annotation take
 * the view state's AddToEndStrategy. setSelectedTab keeps only its latest call, and the error and
 * animation calls run once without replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.my_costs.Cost
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic

interface MyCostsInfoView : MvpView {

    fun showProgressDialog(isShowing: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorDialog(message: String)

    fun showData(result: Pair<CostsStatistic, CostsStatistic>)

    fun setChartData(costsList: List<Cost>, totalSum: Float)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSelectedTab(tabPosition: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAnimationOnce(showAnimation: Boolean)
}
