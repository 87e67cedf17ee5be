/*
 * Records each call made on the page-5 view as a Moxy view command and forwards it to every
 * attached view. Each override builds a command and lets its strategy update the command queue
 * through beforeApply. It then returns early when no view is attached, leaving the queue to keep
 * the command for replay. Otherwise it calls each view and runs afterApply. The inner command
 * classes repeat the same call on a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_5

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.DetailDataMap

class `ASWAPropsPage5View$$State` :
    MvpViewState<ASWAPropsPage5View>(), ASWAPropsPage5View {

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        // beforeApply has to run before the hasNotView check so the command is still queued when
        // no view is attached.
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        // AddToEndSingleStrategy keeps only the latest progress state in the queue, so after a
        // call with true and then one with false, a reattached view gets only false.
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(map: DetailDataMap, sum: Int?) {
        // SkipStrategy keeps nothing in the queue, so this navigation is lost if no view is
        // attached when it is called.
        val command = ShowNextFragmentCommand(map, sum)
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showNextFragment(map, sum)
        }
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog() {
        val command = ShowErrorDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView())
            return

        for (view in views) {
            view.showErrorDialog()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<ASWAPropsPage5View>(
        "showToast",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ASWAPropsPage5View) {
            view.showToast(message)
        }
    }

    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<ASWAPropsPage5View>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ASWAPropsPage5View) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowNextFragmentCommand(
        val map: DetailDataMap,
        val sum: Int?
    ) : ViewCommand<ASWAPropsPage5View>(
        "showNextFragment",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ASWAPropsPage5View) {
            view.showNextFragment(map, sum)
        }
    }

    inner class ShowErrorDialogCommand : ViewCommand<ASWAPropsPage5View>(
        "showErrorDialog",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ASWAPropsPage5View) {
            view.showErrorDialog()
        }
    }
}
