/*
 * Queues and forwards the player lookup screen's calls: each method wraps its arguments in a
 * command, passes it to the command queue, calls every attached view, then reports it applied.
 * Progress commands stay queued one at a time, so a reattached view shows the latest progress
 * state; toast and user-info commands are skipped and never replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BazarBlotUserInfo

class `BazarBlotPropsPage1View$$State` : MvpViewState<BazarBlotPropsPage1View>(), BazarBlotPropsPage1View {

    override fun showProgressDialog(isShow: Boolean) {
        val command = ShowProgressDialogCommand(isShow)
        // Given to the queue before the view check, so a storing strategy keeps it even when no
        // view is attached.
        viewCommands.beforeApply(command)
        // With no view, afterApply is not reached and no view is called.
        if (hasNotView()) return
        views.forEach { view -> view.showProgressDialog(isShow) }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun onUserInfoGot(bazarBlotUserInfo: BazarBlotUserInfo) {
        val command = OnUserInfoGotCommand(bazarBlotUserInfo)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { view -> view.onUserInfoGot(bazarBlotUserInfo) }
        viewCommands.afterApply(command)
    }

    inner class ShowProgressDialogCommand(val isShow: Boolean) : ViewCommand<BazarBlotPropsPage1View>(
        "showProgressDialog",
        AddToEndSingleStrategy::class.java
    ) {
        /**
         * Called by the queue when replaying to a newly attached view.
         */
        override fun apply(view: BazarBlotPropsPage1View) {
            view.showProgressDialog(isShow)
        }
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<BazarBlotPropsPage1View>(
        "showToast",
        SkipStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage1View) {
            view.showToast(message)
        }
    }

    inner class OnUserInfoGotCommand(val bazarBlotUserInfo: BazarBlotUserInfo) : ViewCommand<BazarBlotPropsPage1View>(
        "onUserInfoGot",
        SkipStrategy::class.java
    ) {
        override fun apply(view: BazarBlotPropsPage1View) {
            view.onUserInfoGot(bazarBlotUserInfo)
        }
    }
}
