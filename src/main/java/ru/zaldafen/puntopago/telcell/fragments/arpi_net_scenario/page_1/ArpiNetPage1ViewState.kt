/*
 * Relays each command from the presenter to all attached views and records it for views that
 * attach later. Each override builds a command object, passes it to viewCommands.beforeApply,
 * returns early when no view is attached, calls the method on each view, and then calls
 * afterApply. The strategy of the command decides what is kept. The two navigation commands use
 * SkipStrategy and are not stored, while the toast and progress commands use AddToEndStrategy and
 * are appended for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.arpi_net_scenario.page_1

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.arpi_net.ArpiNetPropsResponse.ContractsResponse

class `ArpiNetPage1View$$State` : MvpViewState<ArpiNetPage1View>(), ArpiNetPage1View {

    /**
     * With SkipStrategy this command reaches only the views attached at call time; with no view
     * attached it is dropped.
     */
    override fun startNextFragment(contract: ContractsResponse.Response.Contracts.Contract?, userName: String?){
        val command = StartNextFragmentCommand(contract, userName)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.startNextFragment(contract, userName) }
        viewCommands.afterApply(command)
    }

    override fun startNextFragment(
        contracts: ArrayList<ContractsResponse.Response.Contracts.Contract>?,
        userName: String?
    ) {
        val command = StartNextFragment1Command(contracts, userName)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.startNextFragment(contracts, userName) }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String){
        val command = ShowToastCommand(message)
        // beforeApply runs before the view check, so a toast issued while no view is attached is
        // still queued and shown once a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean){
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showProgressDialog(isVisible) }
        viewCommands.afterApply(command)
    }

    inner class StartNextFragmentCommand(val contracts: ContractsResponse.Response.Contracts.Contract?, val userName: String?) : ViewCommand<ArpiNetPage1View>(
        "startNextFragment",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ArpiNetPage1View) {
            view.startNextFragment(contracts, userName)
        }
    }

    /**
     * Wraps the list overload and reports the same name, startNextFragment, as the single-contract
     * command.
     */
    inner class StartNextFragment1Command(val contracts: ArrayList<ContractsResponse.Response.Contracts.Contract>?, val userName: String?) : ViewCommand<ArpiNetPage1View>(
        "startNextFragment",
        SkipStrategy::class.java
    ) {
        override fun apply(view: ArpiNetPage1View) {
            view.startNextFragment(contracts, userName)
        }
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<ArpiNetPage1View>(
        "showToast",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ArpiNetPage1View) {
            view.showToast(message)
        }
    }

    /**
     * Every show and hide call is appended, so a view that attaches later replays them in order
     * and the last one decides whether the dialog stays visible.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<ArpiNetPage1View>(
        "showProgressDialog",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: ArpiNetPage1View) {
            view.showProgressDialog(isVisible)
        }
    }
}
