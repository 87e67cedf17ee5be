/*
 * Implements CheckLicenseView as a queue-backed proxy. Each call wraps its arguments in a command,
 * records it through viewCommands, forwards it to every attached view and then lets the strategy
 * finish. When no view is attached, the method returns after beforeApply, so the command waits in
 * the queue and is applied once a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.KeyValue

class `CheckLicenseView$$State` : MvpViewState<CheckLicenseView>(), CheckLicenseView
{

    override fun showProgress(isVisible: Boolean)
    {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-time command such as a toast is not yet
        // removed and still reaches the next view.
        if (hasNotView()) return
        for (v in views)
        {
            v.showProgress(isVisible)
        }
        // For AddToEnd commands afterApply does nothing, so progress states accumulate and each
        // one is replayed in order on reattach.
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String)
    {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views)
        {
            v.showToast(message)
        }
        viewCommands.afterApply(command)
    }

    override fun showLicense(list: List<KeyValue>)
    {
        val command = ShowLicenseCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views)
        {
            v.showLicense(list)
        }
        viewCommands.afterApply(command)
    }

    override fun showSsn(ssn: String)
    {
        val command = ShowSsnCommand(ssn)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views)
        {
            v.showSsn(ssn)
        }
        viewCommands.afterApply(command)
    }

    // The name string and strategy class passed here decide how viewCommands treats the command;
    // apply only repeats the call on a view being restored.
    inner class ShowSsnCommand(val ssn: String): ViewCommand<CheckLicenseView>("showSsn", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: CheckLicenseView)
        {
            view.showSsn(ssn)
        }
    }

    inner class ShowLicenseCommand(val list: List<KeyValue>): ViewCommand<CheckLicenseView>("showLicense", AddToEndStrategy::class.java)
    {
        override fun apply(view: CheckLicenseView)
        {
            view.showLicense(list)
        }
    }

    inner class ShowProgressCommand(val isVisible: Boolean): ViewCommand<CheckLicenseView>("showProgress", AddToEndStrategy::class.java)
    {
        override fun apply(view: CheckLicenseView)
        {
            view.showProgress(isVisible)
        }
    }

    inner class ShowToastCommand(val message: String): ViewCommand<CheckLicenseView>("showToast", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: CheckLicenseView)
        {
            view.showToast(message)
        }
    }
}
