/*
 * Moxy view state for screen 6: it stands between the presenter and any attached views. Every
 * method wraps its arguments in a command and passes it to viewCommands.beforeApply, where the
 * command's strategy decides whether it is queued. If views are attached, it calls each of them
 * and then passes the command to afterApply, where the strategy may drop it. A view that attaches
 * later has the queued commands replayed through their apply methods. Each inner command class
 * fixes the strategy for one method and carries its arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `ASWAPropsPage6View$$State`: MvpViewState<ASWAPropsPage6View>(), ASWAPropsPage6View {

    /**
     * Example: showProgressDialog(true) and then showProgressDialog(false) arrive while detached.
     * AddToEndSingleStrategy keeps only the second command, so the reattached view ends with the
     * dialog hidden.
     */
    override fun showProgressDialog(isVisible: Boolean) {

        val cmd = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(cmd)

        // Returning here still leaves the command queued wherever beforeApply put it, so it can be
        // replayed on attach.
        if (hasNotView())
            return

        for (view in views)
            view.showProgressDialog(isVisible)

        // For OneExecutionStateStrategy commands, this step removes the command once the views
        // have run it.
        viewCommands.afterApply(cmd)
    }

    override fun showToast(message: String) {

        val cmd = ShowToastCommand(message)
        viewCommands.beforeApply(cmd)

        if (hasNotView())
            return

        for (view in views)
            view.showToast(message)

        viewCommands.afterApply(cmd)
    }

    override fun showErrorDialog() {

        val cmd = ShowErrorDialogCommand()
        viewCommands.beforeApply(cmd)

        if (hasNotView())
            return

        for (view in views)
            view.showErrorDialog()

        viewCommands.afterApply(cmd)
    }

    override fun showContractNumber(contractNumber: String) {

        val cmd = ShowContractNumberCommand(contractNumber)
        viewCommands.beforeApply(cmd)

        if (hasNotView())
            return

        for (view in views)
            view.showContractNumber(contractNumber)

        viewCommands.afterApply(cmd)
    }

    override fun showDialog(message: String) {

        val cmd = ShowDialogCommand(message)
        viewCommands.beforeApply(cmd)

        if (hasNotView())
            return

        for (view in views)
            view.showDialog(message)

        viewCommands.afterApply(cmd)
    }

    override fun nextFragment(data: TransactionData) {

        val cmd = NextFragmentCommand(data)
        viewCommands.beforeApply(cmd)

        if (hasNotView())
            return

        for (view in views)
            view.nextFragment(data)

        viewCommands.afterApply(cmd)
    }

    inner class ShowProgressDialogCommand(@JvmField val isVisible: Boolean) :
        ViewCommand<ASWAPropsPage6View>("showProgressDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {

            mvpView.showProgressDialog(isVisible)
        }
    }

    inner class ShowToastCommand(@JvmField val message: String) :
        ViewCommand<ASWAPropsPage6View>("showToast", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {

            mvpView.showToast(message)
        }
    }

    inner class ShowErrorDialogCommand :
        ViewCommand<ASWAPropsPage6View>("showErrorDialog", SkipStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {

            mvpView.showErrorDialog()
        }
    }

    inner class ShowContractNumberCommand(@JvmField val contractNumber: String) :
        ViewCommand<ASWAPropsPage6View>("showContractNumber", SkipStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {

            mvpView.showContractNumber(contractNumber)
        }
    }

    inner class ShowDialogCommand(@JvmField val message: String) :
        ViewCommand<ASWAPropsPage6View>("showDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {

            mvpView.showDialog(message)
        }
    }

    /**
     * Under OneExecutionStateStrategy, a navigation sent while detached runs once on the next
     * attach and is not replayed after that.
     */
    inner class NextFragmentCommand(@JvmField val data: TransactionData) :
        ViewCommand<ASWAPropsPage6View>("nextFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: ASWAPropsPage6View) {
            mvpView.nextFragment(data)
        }
    }
}
