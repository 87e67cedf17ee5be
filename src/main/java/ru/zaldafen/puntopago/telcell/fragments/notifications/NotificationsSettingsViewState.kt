/*
 * Implements the notification settings view contract as a Moxy view state that stands between the
 * presenter and any attached views. Each method wraps its arguments in a command and passes it to
 * the command queue through beforeApply. It then forwards the call to every attached view and
 * reports completion through afterApply. Under AddToEndStrategy the queue keeps every command in
 * call order. A view that attaches later therefore receives the whole history through each
 * command's apply. A call made while no view is attached is only queued.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import ru.zaldafen.puntopago.telcell.models.NotificationSetting

class `NotificationsSettingsView$$State` : MvpViewState<NotificationsSettingsView>(), NotificationsSettingsView {

    override fun showProgressDialog(isVisible: Boolean) {
        val showProgressDialogCommand =
            ShowProgressDialogCommand(isVisible)
        // beforeApply runs before the attachment check, so a call made while detached is still
        // recorded and delivered once a view attaches.
        viewCommands.beforeApply(showProgressDialogCommand)
        // With no view attached the method returns here, so afterApply is skipped; every method
        // below follows this same order.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showProgressDialog(isVisible)
        }
        viewCommands.afterApply(showProgressDialogCommand)
    }

    override fun showSettings(settingList: List<NotificationSetting>) {
        val showSettingsCommand =
            ShowSettingsCommand(settingList)
        viewCommands.beforeApply(showSettingsCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSettings(settingList)
        }
        viewCommands.afterApply(showSettingsCommand)
    }

    override fun showError() {
        val showErrorCommand = ShowErrorCommand()
        viewCommands.beforeApply(showErrorCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError()
        }
        viewCommands.afterApply(showErrorCommand)
    }

    override fun showToast(errorRepeatLater: String) {
        // This command is also appended at the end, so each earlier message is shown again to a
        // view that attaches later.
        val showToastCommand =
            ShowToastCommand(errorRepeatLater)
        viewCommands.beforeApply(showToastCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showToast(errorRepeatLater)
        }
        viewCommands.afterApply(showToastCommand)
    }

    override fun showPrevFragment() {
        // Navigation back is queued too, so a view attaching later also replays this call in its
        // original order.
        val showPrevFragmentCommand = ShowPrevFragmentCommand()
        viewCommands.beforeApply(showPrevFragmentCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showPrevFragment()
        }
        viewCommands.afterApply(showPrevFragmentCommand)
    }

    override fun setExpressPaymentEnabled(isEnabled: Boolean) {
        val setExpressPaymentEnabledCommand =
            SetExpressPaymentEnabledCommand(isEnabled)
        viewCommands.beforeApply(setExpressPaymentEnabledCommand)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setExpressPaymentEnabled(isEnabled)
        }
        viewCommands.afterApply(setExpressPaymentEnabledCommand)
    }

    /**
     * Each inner command stores one call's arguments, and apply repeats that call on a given view;
     * the name string and strategy class tell the queue how to place it.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<NotificationsSettingsView>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: NotificationsSettingsView) {
            view.showProgressDialog(isVisible)
        }
    }

    inner class ShowSettingsCommand(val settingList: List<NotificationSetting>) :
        ViewCommand<NotificationsSettingsView>("showSettings", AddToEndStrategy::class.java) {
        override fun apply(view: NotificationsSettingsView) {
            view.showSettings(settingList)
        }
    }

    inner class ShowErrorCommand :
        ViewCommand<NotificationsSettingsView>("showError", AddToEndStrategy::class.java) {
        override fun apply(view: NotificationsSettingsView) {
            view.showError()
        }
    }

    inner class ShowToastCommand(val errorRepeatLater: String) :
        ViewCommand<NotificationsSettingsView>("showToast", AddToEndStrategy::class.java) {
        override fun apply(view: NotificationsSettingsView) {
            view.showToast(errorRepeatLater)
        }
    }

    inner class ShowPrevFragmentCommand :
        ViewCommand<NotificationsSettingsView>("showPrevFragment", AddToEndStrategy::class.java) {
        override fun apply(view: NotificationsSettingsView) {
            view.showPrevFragment()
        }
    }

    /**
     * The flag stored here is the one replayed, so a later attach sees each earlier value applied
     * in sequence.
     */
    inner class SetExpressPaymentEnabledCommand(val isEnabled: Boolean) :
        ViewCommand<NotificationsSettingsView>(
            "setExpressPaymentEnabled",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: NotificationsSettingsView) {
            view.setExpressPaymentEnabled(isEnabled)
        }
    }

}
