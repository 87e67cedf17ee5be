/*
 * Queues and forwards the chip rates screen's calls: each method builds a command, passes it to
 * the command queue, calls every attached view and then reports it applied. The strategies set
 * what a view attaching later receives: the newest progress state and the newest rates, a pending
 * move to the next fragment once, and no toasts.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.bazar_blot.ChipCurrency
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `BazarBlotPropsPage2View$$State` : MvpViewState<BazarBlotPropsPage2View>(), BazarBlotPropsPage2View {

    override fun showProgressDialog(isShow: Boolean) {
        val command = ShowProgressDialogCommand(isShow)
        // Queued first, so a kept command survives even when no view is attached.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showProgressDialog(isShow) }
        // Reported after the views ran, so the strategy can drop a command that was to run only
        // once.
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun onCurrencyGot(chipCurrency: ChipCurrency) {
        val command = OnCurrencyGotCommand(chipCurrency)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.onCurrencyGot(chipCurrency) }
        viewCommands.afterApply(command)
    }

    override fun nextFragment(data: TransactionData) {
        val command = NextFragmentCommand(data)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.nextFragment(data) }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand(val isShow: Boolean) : ViewCommand<BazarBlotPropsPage2View>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage2View) {
            view.showProgressDialog(isShow)
        }
    }

    /**
     * Never queued: shown only to views attached at the time.
     */
    inner class ShowToastCommand(val message: String) : ViewCommand<BazarBlotPropsPage2View>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage2View) {
            view.showToast(message)
        }
    }

    /**
     * Keeps only the newest rates; an older rates command is removed when a new one is queued.
     */
    inner class OnCurrencyGotCommand(val chipCurrency: ChipCurrency) : ViewCommand<BazarBlotPropsPage2View>(
        "onCurrencyGot",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage2View) {
            view.onCurrencyGot(chipCurrency)
        }
    }

    /**
     * Stays queued until a view has run it, then is removed.
     */
    inner class NextFragmentCommand(val data: TransactionData) : ViewCommand<BazarBlotPropsPage2View>(
        "nextFragment",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage2View) {
            view.nextFragment(data)
        }
    }
}
