/*
 * Moxy view state for MyCostsInfoView. Each view call is wrapped in a command object, recorded by
 * its strategy, passed to every attached view, and then settled by the strategy. Commands are
 * recorded before the attached-view check, so calls made while no view is attached are kept and
 * replayed on attach. Progress, data and chart calls append to the history, the selected tab keeps
 * only its latest call, and error and animation calls run once and are not replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.my_costs.Cost
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic

class `MyCostsInfoView$$State` : MvpViewState<MyCostsInfoView>(), MyCostsInfoView {

    override fun showProgressDialog(isShowing: Boolean) {
        val command = ShowProgressDialogCommand(isShowing)
        // Recording happens first so the command survives when no view is attached.
        viewCommands.beforeApply(command)

        // Without an attached view the method stops here, and the recorded command waits for the
        // next attach.
        if (hasNotView()) return

        for (view in views) {
            view.showProgressDialog(isShowing)
        }

        // afterApply lets the strategy prune the history; one-execution commands are removed after
        // they have run.
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog(message: String) {
        val command = ShowErrorDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorDialog(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showData(result: Pair<CostsStatistic, CostsStatistic>) {
        val command = ShowDataCommand(result)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showData(result)
        }

        viewCommands.afterApply(command)
    }

    override fun setChartData(costsList: List<Cost>, totalSum: Float) {
        val command = SetChartDataCommand(costsList, totalSum)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setChartData(costsList, totalSum)
        }

        viewCommands.afterApply(command)
    }

    override fun setSelectedTab(tabPosition: Int) {
        val command = SetSelectedTabCommand(tabPosition)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setSelectedTab(tabPosition)
        }

        viewCommands.afterApply(command)
    }

    override fun showAnimationOnce(showAnimation: Boolean) {
        val command = ShowAnimationOnceCommand(showAnimation)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAnimationOnce(showAnimation)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Each command keeps the call's arguments so the same call can be replayed on a later view;
     * the string names the command and the class picks its strategy.
     */
    inner class ShowProgressDialogCommand(val isShowing: Boolean) : ViewCommand<MyCostsInfoView> ("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.showProgressDialog(isShowing)
        }
    }


    /**
     * Runs once: after delivery it is dropped, so a recreated view does not show the error again.
     */
    inner class ShowErrorDialogCommand(val message: String) : ViewCommand<MyCostsInfoView> ("showErrorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.showErrorDialog(message)
        }
    }


    inner class ShowDataCommand(val result: Pair<CostsStatistic, CostsStatistic>) : ViewCommand<MyCostsInfoView> ("showData", AddToEndStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.showData(result)
        }
    }


    inner class SetChartDataCommand(val costsList: List<Cost>, val totalSum: Float) : ViewCommand<MyCostsInfoView> ("setChartData", AddToEndStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.setChartData(costsList, totalSum)
        }
    }


    /**
     * A new tab command replaces the earlier one, so only the latest selection is replayed.
     */
    inner class SetSelectedTabCommand(val tabPosition: Int) : ViewCommand<MyCostsInfoView> ("setSelectedTab", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.setSelectedTab(tabPosition)
        }
    }


    /**
     * One-execution, so the animation flag reaches a view once and is not replayed on reattach.
     */
    inner class ShowAnimationOnceCommand(val showAnimation: Boolean) : ViewCommand<MyCostsInfoView> ("showAnimationOnce", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MyCostsInfoView) {
            view.showAnimationOnce(showAnimation)
        }
    }
}
