/*
 * Moxy view state for the identification screen. Each view method wraps its arguments in a
 * command, records it in the command queue, forwards the call to every attached view, and then
 * lets the queue apply the command's strategy. When no view is attached, the call stops after
 * recording, so the command is replayed once a view attaches. AddToEndSingle commands keep only
 * the latest call of their kind for replay, while OneExecution commands are dropped after running
 * once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.CitizenInfo

class `IdentFullInfoView$$State` : MvpViewState<IdentFullInfoView>(), IdentFullInfoView {

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        // Recording must come before the no-view check; otherwise calls made while detached would
        // be lost instead of replayed.
        viewCommands.beforeApply(command)

        // Returning before afterApply keeps one-shot commands queued until a view attaches.
        if (hasNotView()) return

        views.forEach { it.switchFragment(fragment) }

        // For OneExecution commands this removes the command so it is not replayed on the next
        // attach.
        viewCommands.afterApply(command)
    }

    override fun showUserData(info: CitizenInfo) {
        val command = ShowUserDataCommand(info)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showUserData(info) }

        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        // Only the latest progress state survives for replay, so show(true) followed by
        // show(false) replays as hidden.
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressDialog(isVisible) }

        viewCommands.afterApply(command)
    }

    override fun showAdditionalContainer() {
        val command = ShowAdditionalContainerCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showAdditionalContainer() }

        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(command)
    }

    override fun showDialog(message: String) {
        val command = ShowDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showDialog(message) }

        viewCommands.afterApply(command)
    }

    override fun showMapDialog() {
        val command = ShowMapDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showMapDialog() }

        viewCommands.afterApply(command)
    }

    /**
     * Holds the fragment so the switch can be replayed to a view that attaches later.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) : ViewCommand<IdentFullInfoView>(
        "switchFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.switchFragment(fragment)
    }

    inner class ShowUserDataCommand(val info: CitizenInfo) : ViewCommand<IdentFullInfoView>(
        "showUserData",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showUserData(info)
    }

    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<IdentFullInfoView>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showProgressDialog(isVisible)
    }

    inner class ShowAdditionalContainerCommand : ViewCommand<IdentFullInfoView>(
        "showAdditionalContainer",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showAdditionalContainer()
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<IdentFullInfoView>(
        "showToast",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showToast(message)
    }

    inner class ShowDialogCommand(val message: String) : ViewCommand<IdentFullInfoView>(
        "showDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showDialog(message)
    }

    inner class ShowMapDialogCommand : ViewCommand<IdentFullInfoView>(
        "showMapDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: IdentFullInfoView) = view.showMapDialog()
    }
}
