/*
 * Moxy view state for UserContactRequisiteView: each call is wrapped in a command, registered with
 * the command queue, then forwarded to every attached view. Progress and toast commands use
 * AddToEndStrategy, so they are kept and replayed when a view reattaches. showNextFragment uses
 * SkipStrategy, so it reaches only the views attached at call time.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse

class `UserContactRequisiteView$$State` : MvpViewState<UserContactRequisiteView>(), UserContactRequisiteView {
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<UserContactRequisiteView>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: UserContactRequisiteView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowToastCommand(val message: String) :
        ViewCommand<UserContactRequisiteView>("showToast", AddToEndStrategy::class.java) {
        override fun apply(view: UserContactRequisiteView) {
            view.showToast(message)
        }
    }

    /**
     * Carries the nullable response unchanged; with SkipStrategy it is not stored, so a view that
     * attaches later never navigates.
     */
    inner class ShowNextFragmentCommand(val dataToShow: ContactRequisiteResponse?) :
        ViewCommand<UserContactRequisiteView>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: UserContactRequisiteView) {
            view.showNextFragment(dataToShow)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        // Registration happens before the view check, so a command queued under AddToEndStrategy
        // survives even when no view is attached yet.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        // Lets the strategy react once every attached view has run the call.
        viewCommands.afterApply(command)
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

    override fun showNextFragment(dataToShow: ContactRequisiteResponse?) {
        val command = ShowNextFragmentCommand(dataToShow)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showNextFragment(dataToShow)
        }
        viewCommands.afterApply(command)
    }
}
