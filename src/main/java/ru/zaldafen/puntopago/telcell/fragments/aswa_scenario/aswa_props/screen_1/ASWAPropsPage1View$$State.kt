/*
 * Moxy view-state proxy for ASWAPropsPage1View. Each method wraps its call in a command, lets the
 * command queue record it by its strategy, then forwards it to every attached view.
 * showProgressDialog and showToast use AddToEndStrategy, so they stay queued and are replayed to a
 * view that attaches later. showDialog, showErrorDialog and showNextFragment use SkipStrategy, so
 * only views attached at call time see them.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_1

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

class `ASWAPropsPage1View$$State` : MvpViewState<ASWAPropsPage1View>(), ASWAPropsPage1View {
    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        // beforeApply runs before the view check, so AddToEnd commands are kept for replay even
        // when no view is attached yet.
        this.viewCommands.beforeApply(command)
        // With no attached view the method returns early and skips afterApply.
        if (this.hasNotView()) return
        for (view in this.views) {
            view.showDialog(message)
        }
        // afterApply runs only after every attached view has received the call.
        this.viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.views) {
            view.showProgressDialog(isVisible)
        }
        this.viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.views) {
            view.showToast(message)
        }
        this.viewCommands.afterApply(command)
    }

    override fun showNextFragment(list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>) {
        val command = ShowNextFragmentCommand(list)
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.views) {
            view.showNextFragment(list)
        }
        this.viewCommands.afterApply(command)
    }

    override fun showErrorDialog() {
        val command = ShowErrorDialogCommand()
        this.viewCommands.beforeApply(command)
        if (this.hasNotView()) return
        for (view in this.views) {
            view.showErrorDialog()
        }
        this.viewCommands.afterApply(command)
    }

    /**
     * The ViewCommand classes below each hold the call's arguments so the command queue can re-run
     * the call later. The name string identifies the method, and the class argument sets the
     * strategy.
     */
    inner class ShowDialogCommand internal constructor(@JvmField val message: String) : ViewCommand<ASWAPropsPage1View>("showDialog", SkipStrategy::class.java) {
        override fun apply(view: ASWAPropsPage1View) {
            view.showDialog(message)
        }
    }

    inner class ShowErrorDialogCommand internal constructor() : ViewCommand<ASWAPropsPage1View>("showErrorDialog", SkipStrategy::class.java) {
        override fun apply(view: ASWAPropsPage1View) {
            view.showErrorDialog()
        }
    }

    inner class ShowNextFragmentCommand internal constructor(@JvmField val list: ArrayList<PropsResponse.Data.VehicleTypeDirectoryResponse>) : ViewCommand<ASWAPropsPage1View>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: ASWAPropsPage1View) {
            view.showNextFragment(list)
        }
    }

    inner class ShowToastCommand internal constructor(@JvmField val message: String) : ViewCommand<ASWAPropsPage1View>("showToast", AddToEndStrategy::class.java) {
        override fun apply(view: ASWAPropsPage1View) {
            view.showToast(message)
        }
    }

    /**
     * With AddToEndStrategy every show and hide call is queued, so a reattached view replays them
     * in order and ends in the last visibility.
     */
    inner class ShowProgressDialogCommand internal constructor(@JvmField val isVisible: Boolean) : ViewCommand<ASWAPropsPage1View>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: ASWAPropsPage1View) {
            view.showProgressDialog(isVisible)
        }
    }
}
