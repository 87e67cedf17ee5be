/*
 * Implements FixSumView for Moxy by wrapping each call in a command. It lets the command's
 * strategy update the queue through beforeApply, forwards the call to every attached view, and
 * then calls afterApply. When no view is attached, a method returns after beforeApply. A later
 * view then receives only commands that their strategy kept in the queue, and SkipStrategy
 * commands are dropped. Each inner command class re-invokes the matching view method when the
 * queue is replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `FixSumView$$State` : MvpViewState<FixSumView>(), FixSumView {

    /**
     * Uses SkipStrategy, so a toast issued while no view is attached is lost rather than shown on
     * reattach.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showToast(message)

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends every show and hide. A view attached later replays them in call
     * order and ends in the last progress state.
     */
    override fun showProgress() {
        val command = ShowProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showProgress()

        viewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.hideProgress()

        viewCommands.afterApply(command)
    }

    /**
     * Queued with AddToEndStrategy, so the amount list is delivered again to a newly attached
     * view.
     */
    override fun showData(dataList: List<KeyValue>) {
        val command = ShowDataCommand(dataList)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showData(dataList)

        viewCommands.afterApply(command)
    }

    override fun showDataRoadPolice(dataList: ArrayList<Map<String, String>>) {
        val command = ShowDataRoadPoliceCommand(dataList)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showDataRoadPolice(dataList)

        viewCommands.afterApply(command)
    }

    /**
     * Navigation uses SkipStrategy, so it reaches only views attached at the time of the call and
     * is never repeated.
     */
    override fun nextFragment(responseData: TransactionData) {
        val command = NextFragmentCommand(responseData)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.nextFragment(responseData)

        viewCommands.afterApply(command)
    }

    override fun showDialog(errorMessage: String) {
        val command = ShowDialogCommand(errorMessage)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showDialog(errorMessage)

        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views)
            view.showNextFragment(fragment)

        viewCommands.afterApply(command)
    }

    /**
     * The first constructor argument is the command tag. The second picks the strategy that
     * beforeApply and afterApply apply to the queue.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<FixSumView>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: FixSumView) {
            view.showToast(message)
        }
    }

    inner class ShowProgressCommand : ViewCommand<FixSumView>(
        "showProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FixSumView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<FixSumView>(
        "hideProgress",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FixSumView) {
            view.hideProgress()
        }
    }

    inner class ShowDataCommand(val dataList: List<KeyValue>) : ViewCommand<FixSumView>(
        "showData",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: FixSumView) {
            view.showData(dataList)
        }
    }

    /**
     * Holds the list reference it was given, so later changes to that list appear when the command
     * is replayed.
     */
    inner class ShowDataRoadPoliceCommand(val dataList: ArrayList<Map<String, String>>) :
        ViewCommand<FixSumView>(
            "showDataRoadPolice",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: FixSumView) {
            view.showDataRoadPolice(dataList)
        }
    }

    inner class NextFragmentCommand(val responseData: TransactionData) :
        ViewCommand<FixSumView>(
            "nextFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(view: FixSumView) {
            view.nextFragment(responseData)
        }
    }

    inner class ShowDialogCommand(val errorMessage: String) :
        ViewCommand<FixSumView>(
            "showDialog",
            SkipStrategy::class.java
        ) {
        override fun apply(view: FixSumView) {
            view.showDialog(errorMessage)
        }
    }

    /**
     * With SkipStrategy this command is not queued, so the Fragment is passed only to views
     * attached at the time of the call.
     */
    inner class ShowNextFragmentCommand(val fragment: Fragment) :
        ViewCommand<FixSumView>(
            "showNextFragment",
            SkipStrategy::class.java
        ) {
        override fun apply(view: FixSumView) {
            view.showNextFragment(fragment)
        }
    }

}
