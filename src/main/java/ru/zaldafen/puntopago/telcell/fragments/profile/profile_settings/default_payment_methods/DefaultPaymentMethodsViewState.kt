/*
 * Sits between DefaultPaymentMethodsPresenter and its views. Each view method wraps its arguments
 * in a command, queues it before checking for views, forwards the call to every attached view and
 * then marks it applied. Every command uses the add-to-end-single strategy, so the queue holds at
 * most one command of each kind. A view that attaches later therefore gets setupUi plus the latest
 * progress, types and balance values.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

/**
 * Every command keeps only its latest call, which a view that attaches later receives.
 */
class `DefaultPaymentMethodsView$$State` : MvpViewState<DefaultPaymentMethodsView>(), DefaultPaymentMethodsView {
    override fun setupUi() {
        val command = SetupUiCommand()
        // The command is queued before the view check, so a call made while no view is attached is
        // still replayed later.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            // Returning here leaves the command queued without calling afterApply.
            return
        }
        for (view in views) {
            view.setupUi()
        }
        // afterApply lets the strategy adjust the queue after delivery.
        viewCommands.afterApply(command)
    }

    override fun showSyncProgress(isVisible: Boolean?) {
        // A null visibility flag is passed on as it is.
        val command = ShowSyncProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSyncProgress(isVisible)
        }
        viewCommands.afterApply(command)
    }

    override fun onTypesLoaded(paymentTypes: ArrayList<EmoneyData>) {
        // The command stores this list reference and reuses it on replay.
        val command = OnTypesLoadedCommand(paymentTypes)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onTypesLoaded(paymentTypes)
        }
        viewCommands.afterApply(command)
    }

    override fun showBalance(text: String?) {
        val command = ShowBalanceCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showBalance(text)
        }
        viewCommands.afterApply(command)
    }

    override fun setBalance(balance: Double?) {
        // setBalance and showBalance are queued separately, so a replay restores both the numeric
        // value and the display text.
        val command = SetBalanceCommand(balance)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setBalance(balance)
        }
        viewCommands.afterApply(command)
    }

    inner class SetupUiCommand() :
        ViewCommand<DefaultPaymentMethodsView>("setupUi", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DefaultPaymentMethodsView) {
            view.setupUi()
        }
    }

    inner class ShowSyncProgressCommand(val isVisible: Boolean?) :
        ViewCommand<DefaultPaymentMethodsView>("showSyncProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DefaultPaymentMethodsView) {
            view.showSyncProgress(isVisible)
        }
    }

    inner class OnTypesLoadedCommand(val paymentTypes: ArrayList<EmoneyData>) :
        ViewCommand<DefaultPaymentMethodsView>("onTypesLoaded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DefaultPaymentMethodsView) {
            view.onTypesLoaded(paymentTypes)
        }
    }

    inner class ShowBalanceCommand(val text: String?) :
        ViewCommand<DefaultPaymentMethodsView>("showBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DefaultPaymentMethodsView) {
            view.showBalance(text)
        }
    }

    inner class SetBalanceCommand(val balance: Double?) :
        ViewCommand<DefaultPaymentMethodsView>("setBalance", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DefaultPaymentMethodsView) {
            view.setBalance(balance)
        }
    }
}
