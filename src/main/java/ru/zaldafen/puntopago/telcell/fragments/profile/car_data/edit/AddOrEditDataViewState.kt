/*
 * Sits between AddOrEditDataPresenter and its views. Each view call is wrapped in a command,
 * queued through viewCommands, forwarded to every attached view, and then handed back to the
 * queue. Commands queued while no view is attached are replayed by Moxy when one attaches. Calls
 * made while a request runs therefore still reach a view that was recreated in the meantime.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `AddOrEditDataView$$State` : MvpViewState<AddOrEditDataView>(), AddOrEditDataView {
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply runs before the view check so the command is queued under its strategy even
        // when nothing is attached. Returning early then skips afterApply and leaves the command
        // queued for replay.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showProgressDialog(isVisible)
        }
        // afterApply lets the strategy decide whether the delivered command stays. Under
        // AddToEndSingleStrategy it stays, so the last visibility is replayed, while one-execution
        // commands are removed here.
        viewCommands.afterApply(command)
    }

    override fun startShowDataFragment() {
        val command = StartShowDataFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.startShowDataFragment()
        }
        viewCommands.afterApply(command)
    }

    override fun onCarDeleted() {
        val command = OnCarDeletedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.onCarDeleted()
        }
        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.showDialog(message)
        }
        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy drops each dialog call once it has been shown.
     */
    inner class ShowDialogCommand(val message: String) : ViewCommand<AddOrEditDataView>(
        "showDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AddOrEditDataView) {
            view.showDialog(message)
        }
    }

    /**
     * Same strategy as showDialog, so the deletion callback is also delivered only once.
     */
    inner class OnCarDeletedCommand : ViewCommand<AddOrEditDataView>(
        "onCarDeleted",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AddOrEditDataView) {
            view.onCarDeleted()
        }
    }

    inner class StartShowDataFragmentCommand : ViewCommand<AddOrEditDataView>(
        "startShowDataFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AddOrEditDataView) {
            view.startShowDataFragment()
        }
    }

    /**
     * AddToEndSingleStrategy matches on the tag showProgressDialog, so a new call replaces an
     * earlier one whatever its isVisible value.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<AddOrEditDataView>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: AddOrEditDataView) {
            view.showProgressDialog(isVisible)
        }
    }

}
