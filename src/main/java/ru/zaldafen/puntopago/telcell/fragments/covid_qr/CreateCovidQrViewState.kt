/*
 * Moxy view state for CreateCovidQrView. Each method wraps its arguments in a command, registers
 * it with viewCommands.beforeApply, calls every attached view and then calls afterApply. With no
 * view attached it returns after beforeApply, so the command stays queued, and the command's apply
 * method delivers it when a view attaches. OneExecutionStateStrategy drops a command once it has
 * run, while AddToEndStrategy keeps each command, so a new view replays all earlier setFio,
 * showProgress, setAutoFill and closeScreen calls in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `CreateCovidQrView$$State` : MvpViewState<CreateCovidQrView>(), CreateCovidQrView {
    
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        
        // This must come before the view check so that the call is queued even when no view is
        // present.
        viewCommands.beforeApply(command)
        
        if (hasNotView()) return
        
        for (view in views) {
            view.showToast(message)
        }
        
        // afterApply is where a one-execution command is removed. It is skipped when there is no
        // view, so such a toast waits until a view shows it.
        viewCommands.afterApply(command)
    }

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun setFio(fio: String) {
        val command = SetFioCommand(fio)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setFio(fio)
        }

        viewCommands.afterApply(command)
    }

    override fun setAutoFill(nameList: List<String>) {
        val command = SetAutoFillCommand(nameList)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setAutoFill(nameList)
        }

        viewCommands.afterApply(command)
    }

    override fun closeScreen() {
        val command = CloseScreenCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.closeScreen()

        }

        viewCommands.afterApply(command)
    }

    override fun setAddress(addressString: String) {
        val command = SetAddressCommand(addressString)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setAddress(addressString)

        }

        viewCommands.afterApply(command)
    }

    inner class SetAddressCommand(val addressString: String) : ViewCommand<CreateCovidQrView>("setAddress", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateCovidQrView) {
            view.setAddress(addressString)
        }
    }

    /**
     * This command stays queued, so a view that attaches after the screen was closed also receives
     * closeScreen.
     */
    inner class CloseScreenCommand : ViewCommand<CreateCovidQrView>("closeScreen", AddToEndStrategy::class.java) {

        override fun apply(view: CreateCovidQrView) {
            view.closeScreen()
        }
    }

    inner class SetAutoFillCommand(val nameList: List<String>) : ViewCommand<CreateCovidQrView>("setAutoFill", AddToEndStrategy::class.java) {

        override fun apply(view: CreateCovidQrView) {
            view.setAutoFill(nameList)
        }
    }

    inner class SetFioCommand(val fio: String) : ViewCommand<CreateCovidQrView>("setFio", AddToEndStrategy::class.java) {

        override fun apply(view: CreateCovidQrView) {
            view.setFio(fio)
        }
    }

    /**
     * Every call is kept, so a new view replays the whole sequence, for example true and then
     * false, and ends hidden.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<CreateCovidQrView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: CreateCovidQrView) {
            view.showProgress(isVisible)
        }
    }


    /**
     * apply is what replays the command to a view that attaches later.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<CreateCovidQrView>("showToast", OneExecutionStateStrategy::class.java) {
        
        override fun apply(view: CreateCovidQrView) {
            view.showToast(message)
        }
    }
    
}
