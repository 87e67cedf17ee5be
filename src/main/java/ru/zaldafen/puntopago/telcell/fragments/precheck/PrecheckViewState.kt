/*
 * Lets a presenter issue screen commands whether or not a view is attached. Each method wraps its
 * arguments in a ViewCommand and passes it to viewCommands.beforeApply, which records or drops it
 * according to the command's strategy. The method then forwards the call to every attached view
 * and finally calls afterApply. Moxy replays the queued commands to a view that attaches later, so
 * each command's strategy decides what a late view sees: AddToEndSingle keeps the latest command
 * per tag, Skip keeps nothing, and OneExecution keeps a command until it has been delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.precheck

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `PrecheckView$$State` : MvpViewState<PrecheckView>(), PrecheckView {
    /**
     * Tag "backFragment" with AddToEndSingleStrategy: only the newest back command stays queued,
     * and it is replayed to each view that attaches.
     */
    inner class BackFragmentCommand : ViewCommand<PrecheckView>("backFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.backFragment()
        }
    }

    override fun backFragment() {
        val command = BackFragmentCommand()
        // beforeApply runs before the view check so the command is queued even while no view is
        // attached.
        viewCommands.beforeApply(command)

        // With no view, the early return skips afterApply, so a OneExecution command stays queued
        // and is delivered when a view attaches; every method below repeats this pattern.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.backFragment()
        }

        // afterApply lets the strategy update the queue once the views have seen the command; for
        // OneExecutionStateStrategy this is where the command is removed.
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy never queues, so a fatal error raised while no view is attached is not replayed
     * later.
     */
    inner class ShowFatalErrorDialogCommand(val message: String) :
        ViewCommand<PrecheckView>("showFatalErrorDialog", SkipStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showFatalErrorDialog(message)
        }
    }

    override fun showFatalErrorDialog(message: String) {
        val command = ShowFatalErrorDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFatalErrorDialog(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Progress changes are not queued either, so no progress state is replayed to a view that
     * attaches later.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) :
        ViewCommand<PrecheckView>("showProgress", SkipStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showProgress(isVisible)
        }
    }

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Delivered once: to the views attached now, or else to the next view that attaches.
     */
    inner class ShowErrorDialogCommand(val message: String) :
        ViewCommand<PrecheckView>("showErrorDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showErrorDialog(message)
        }
    }

    override fun showErrorDialog(message: String) {
        val command = ShowErrorDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showErrorDialog(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowDialogCommand(val message: String) :
        ViewCommand<PrecheckView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showDialog(message)
        }
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDialog(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the same list references that were passed in, so later changes to
     * keyValues also appear in a replay; AddToEndSingle keeps only the newest showData.
     */
    inner class ShowDataCommand(val keyValues: MutableList<KeyValue>, val optionalKeyValueList: List<KeyValue>) :
        ViewCommand<PrecheckView>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showData(keyValues,optionalKeyValueList)
        }
    }

    /**
     * An override cannot redeclare default values, so calls through this class still get
     * emptyList() for optionalKeyValueList from the interface.
     */
    override fun showData(keyValues: MutableList<KeyValue>, optionalKeyValueList: List<KeyValue>) {
        val command = ShowDataCommand(keyValues,optionalKeyValueList)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showData(keyValues,optionalKeyValueList)
        }

        viewCommands.afterApply(command)
    }

    inner class SetSumCommand(val value: String) :
        ViewCommand<PrecheckView>("setSum", SkipStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.setSum(value)
        }
    }

    override fun setSum(value: String) {
        val command = SetSumCommand(value)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setSum(value)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand(val message: String) :
        ViewCommand<PrecheckView>("showToast", SkipStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Navigation is not queued: if no view is attached, the move to the next screen with this
     * TransactionData does not happen on reattach.
     */
    inner class ShowNextFragmentCommand(val responseDataFull: TransactionData) :
        ViewCommand<PrecheckView>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showNextFragment(responseDataFull)
        }
    }

    override fun showNextFragment(responseDataFull: TransactionData) {
        val command = ShowNextFragmentCommand(responseDataFull)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(responseDataFull)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The credit info is shown once, either now or to the next view that attaches, like
     * showErrorDialog.
     */
    inner class ShowCreditInfoCommand(val creditInfoContent: String) :
        ViewCommand<PrecheckView>("showCreditInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.showCreditInfo(creditInfoContent)
        }
    }

    override fun showCreditInfo(creditInfoContent: String) {
        val command = ShowCreditInfoCommand(creditInfoContent)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCreditInfo(creditInfoContent)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Only the latest quick-sum list stays queued, so a reattached view gets its buttons back.
     */
    inner class SetQuickSumListCommand(val quickSumList: List<Int>) :
        ViewCommand<PrecheckView>("setQuickSumList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PrecheckView) {
            view.setQuickSumList(quickSumList)
        }
    }

    override fun setQuickSumList(quickSumList: List<Int>) {
        val command = SetQuickSumListCommand(quickSumList)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setQuickSumList(quickSumList)
        }

        viewCommands.afterApply(command)
    }
}
