/*
 * Moxy view state for page 4, which sits between the presenter and the attached views. Each method
 * builds a command and registers it with viewCommands.beforeApply. It returns early when no view
 * is attached. Otherwise it calls the same method on every attached view and then calls
 * afterApply. Which commands are kept for views that attach later depends on each command's
 * strategy. AddToEnd keeps every toast. AddToEndSingle keeps only the latest progress state. Skip
 * keeps neither navigation nor error dialogs.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_4

import java.util.ArrayList
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.aswa.PropsResponse

class `ASWAPropsPage4View$$State` : MvpViewState<ASWAPropsPage4View>(),
    ASWAPropsPage4View {

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        // The command is already registered at this point. With no view attached, only commands
        // that their strategy keeps are replayed later. Skip commands are lost.
        if (hasNotView()) return
        views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showProgressDialog(isVisible) }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(list: ArrayList<PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel>) {
        val command = ShowNextFragmentCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showNextFragment(list) }
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog() {
        val command = ShowErrorDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showErrorDialog() }
        viewCommands.afterApply(command)
    }

    /**
     * With AddToEndStrategy, every toast stays queued and is replayed in order to a view that
     * attaches again.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<ASWAPropsPage4View>("showToast", AddToEndStrategy::class.java) {
        override fun apply(view: ASWAPropsPage4View) {
            view.showToast(message)
        }
    }

    /**
     * With AddToEndSingleStrategy, a call of true and then false leaves only false in the queue. A
     * recreated view therefore does not show a spinner that is no longer running.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<ASWAPropsPage4View>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ASWAPropsPage4View) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * With SkipStrategy, navigation is never replayed. A recreated view does not open page 5 a
     * second time, but the call is lost if no view is attached.
     */
    inner class ShowNextFragmentCommand(val list: ArrayList<PropsResponse.Data.InsuranceCompaniesResponse.Response.Companies.InsuranceCompanyModel>) :
        ViewCommand<ASWAPropsPage4View>("showNextFragment", SkipStrategy::class.java) {
        override fun apply(view: ASWAPropsPage4View) {
            view.showNextFragment(list)
        }
    }

    /**
     * Also uses SkipStrategy, so the error dialog is shown only to views that are attached at that
     * moment.
     */
    inner class ShowErrorDialogCommand() :
        ViewCommand<ASWAPropsPage4View>("showErrorDialog", SkipStrategy::class.java) {
        override fun apply(view: ASWAPropsPage4View) {
            view.showErrorDialog()
        }
    }
}
