/*
 * Moxy view state that sits between the presenter and the attached CreditRequisitView instances.
 * Each method wraps its arguments in a command and passes it to viewCommands.beforeApply. It then
 * forwards the call to every attached view and finally calls afterApply. With no view attached it
 * returns right after beforeApply, so the command's strategy alone decides what is kept for later.
 * Those strategies repeat the annotations on CreditRequisitView, with AddToEndStrategy for the
 * unannotated showToast.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse

class `CreditRequisitView$$State` : MvpViewState<CreditRequisitView>(), CreditRequisitView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command =
            ShowProgressDialogCommand(isVisible)
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still handed to the strategy, but afterApply is then skipped.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // Every attached view receives the call, not only the first.
        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command =
            ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command =
            ShowDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showDialog(message)
        }
        viewCommands.afterApply(command)
    }

    override fun startNextFragment(resultsObj: MogoUserCreditsResponse.Data.Results) {
        val command = StartNextFragmentCommand(
            resultsObj
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.startNextFragment(resultsObj)
        }
        viewCommands.afterApply(command)
    }

    override fun startNextFragment(fragment: Fragment) {
        // Both overloads share the "startNextFragment" tag, and the suffix 1 only tells the
        // Fragment overload's command class apart.
        val command = StartNextFragment1Command(
            fragment
        )
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.startNextFragment(fragment)
        }
        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing, so a navigation request made while no view is attached is lost,
     * not replayed on reattach.
     */
    inner class StartNextFragment1Command(val fragment: Fragment) : ViewCommand<CreditRequisitView>(
        "startNextFragment", SkipStrategy::class.java
    ) {
        override fun apply(view: CreditRequisitView) {
            view.startNextFragment(fragment)
        }
    }

    inner class StartNextFragmentCommand(val resultsObj: MogoUserCreditsResponse.Data.Results) : ViewCommand<CreditRequisitView>(
        "startNextFragment", SkipStrategy::class.java
    ) {
        override fun apply(view: CreditRequisitView) {
            view.startNextFragment(resultsObj)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the latest command with this tag. Two dialogs requested
     * while detached leave just the second to replay.
     */
    inner class ShowDialogCommand(val message: String) : ViewCommand<CreditRequisitView>(
        "showDialog", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: CreditRequisitView) {
            view.showDialog(message)
        }
    }

    /**
     * AddToEndStrategy keeps every command, so three toasts requested while detached replay as
     * three toasts.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<CreditRequisitView>(
        "showToast", AddToEndStrategy::class.java
    ) {
        override fun apply(view: CreditRequisitView) {
            view.showToast(message)
        }
    }

    /**
     * showProgressDialog(true) followed by showProgressDialog(false) leaves only the false command
     * to replay.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<CreditRequisitView>(
        "showProgressDialog", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: CreditRequisitView) {
            view.showProgressDialog(isVisible)
        }
    }
}
