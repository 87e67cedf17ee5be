/*
 * Records each HomeView call made by a presenter as a command and forwards it to every attached
 * view. Each method builds its command and hands it to viewCommands.beforeApply, so the queue is
 * updated by the command's strategy. It returns early when no view is attached; otherwise it calls
 * the same method on each view and then calls afterApply. When a view attaches later, the commands
 * still queued are replayed on it, so the view catches up on state it missed.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.db.banner.Banner

open class `HomeView$$State` : MvpViewState<HomeView>(), HomeView {
    /**
     * Tagged "setBannersData" with AddToEndSingleStrategy, so a new banner list replaces any
     * earlier one in the queue rather than piling up.
     */
    inner class SetBannersDataCommand(val banners: List<Banner>) :
        ViewCommand<HomeView>("setBannersData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.setBannersData(banners)
        }
    }

    override fun setBannersData(banners: List<Banner>) {
        val command = SetBannersDataCommand(banners)
        viewCommands.beforeApply(command)

        // Returning before afterApply leaves the command queued. A one-execution toast, for
        // example, then waits until a view attaches and is shown once.
        if (hasNotView()) return

        views.forEach { it.setBannersData(banners) }

        // afterApply lets the strategy drop or keep the command now that it has reached the views.
        viewCommands.afterApply(command)
    }

    inner class ShowNewNotificationCommand(val isNew: Boolean, val count: Int) :
        ViewCommand<HomeView>("showNewNotification", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showNewNotification(isNew, count)
        }
    }

    override fun showNewNotification(isNew: Boolean, count: Int) {
        val command = ShowNewNotificationCommand(isNew, count)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showNewNotification(isNew, count) }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the banners and notification commands, AddToEndStrategy queues every call, so a show
     * followed by a hide are both replayed in order.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<HomeView>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressDialog(isVisible) }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy drops the command once it has been applied, so a toast is not
     * repeated when the view is recreated.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<HomeView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowFivePlusDialogCommand :
        ViewCommand<HomeView>("showFivePlusDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showFivePlusDialog()
        }
    }

    override fun showFivePlusDialog() {
        val command = ShowFivePlusDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showFivePlusDialog() }

        viewCommands.afterApply(command)
    }

    /**
     * type may be null, which is the interface default, so a queued command can carry no item
     * type.
     */
    inner class SetFivePlusMenuIconCommand(val isVisible: Boolean, val type: FivePlusMenuIItemType?) :
        ViewCommand<HomeView>("setFivePlusMenuIcon", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.setFivePlusMenuIcon(isVisible, type)
        }
    }

    override fun setFivePlusMenuIcon(isVisible: Boolean, type: FivePlusMenuIItemType?) {
        val command = SetFivePlusMenuIconCommand(isVisible, type)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setFivePlusMenuIcon(isVisible, type) }

        viewCommands.afterApply(command)
    }

    inner class ShowRufflePlusDialogCommand(val code: String, val link: String) :
        ViewCommand<HomeView>("showRufflePlusDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showRufflePlusDialog(code, link)
        }
    }

    override fun showRufflePlusDialog(code: String, link: String) {
        val command = ShowRufflePlusDialogCommand(code, link)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showRufflePlusDialog(code, link) }

        viewCommands.afterApply(command)
    }

    inner class ShowBookmakerRufflePopupCommand :
        ViewCommand<HomeView>("showBookmakerRufflePopup", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HomeView) {
            view.showBookmakerRufflePopup()
        }
    }

    override fun showBookmakerRufflePopup() {
        val command = ShowBookmakerRufflePopupCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBookmakerRufflePopup() }

        viewCommands.afterApply(command)
    }
}
