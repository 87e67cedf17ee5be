/*
 * Records each TransferView call as a command object and forwards it to the views now attached, so
 * calls made while no view is attached can be replayed later. Each public method builds its
 * command, passes it to viewCommands.beforeApply so the command's strategy can queue it, and
 * returns early when no view is attached. Otherwise it calls the same method on each attached view
 * and then calls afterApply. Each inner command class pairs a tag with a strategy:
 * AddToEndSingleStrategy keeps only the latest command with that tag, while
 * OneExecutionStateStrategy commands are dropped once they have been delivered.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem

class `TransferView$$State` : MvpViewState<TransferView>(), TransferView {
    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // beforeApply has to run before the early return because it is what stores the command, so
        // a progress change made while the screen is detached still shows once a view attaches.
        this.viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped, so a one-shot command such as a toast
        // stays queued until a view attaches and is applied there once.
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.showProgressDialog(isVisible)
        }

        // afterApply runs after delivery so a OneExecutionStateStrategy command can remove itself
        // from the queue, while AddToEndSingle commands stay to restore state on the next view.
        this.viewCommands.afterApply(command)
    }

    override fun showToast(text: String) {
        val command = ShowToastCommand(text)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.showToast(text)
        }

        this.viewCommands.afterApply(command)
    }

    override fun initActionsList(actionItems: MutableList<ActionItem>) {
        val command = InitActionsListCommand(actionItems)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.initActionsList(actionItems)
        }

        this.viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.showNextFragment(fragment)
        }

        this.viewCommands.afterApply(command)
    }

    override fun showNotIdentDialog() {
        val command = ShowNotIdentDialogCommand()
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.showNotIdentDialog()
        }

        this.viewCommands.afterApply(command)
    }

    override fun showStatusPendingDialog() {
        val command = ShowStatusPendingDialogCommand()
        this.viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view: TransferView in this.views) {
            view.showStatusPendingDialog()
        }

        this.viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<TransferView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowToastCommand(val text: String) :
        ViewCommand<TransferView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showToast(text)
        }
    }

    /**
     * Keeps the caller's list reference, so changes the caller later makes to that list also show
     * up when this command is replayed.
     */
    inner class InitActionsListCommand(val actionItems: MutableList<ActionItem>) :
        ViewCommand<TransferView>("initActionsList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.initActionsList(actionItems)
        }
    }

    inner class ShowNextFragmentCommand(val fragment: Fragment) :
        ViewCommand<TransferView>("showNextFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showNextFragment(fragment)
        }
    }

    inner class ShowNotIdentDialogCommand :
        ViewCommand<TransferView>("showNotIdentDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showNotIdentDialog()
        }
    }

    inner class ShowStatusPendingDialogCommand :
        ViewCommand<TransferView>("showStatusPendingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: TransferView) {
            view.showStatusPendingDialog()
        }
    }
}
