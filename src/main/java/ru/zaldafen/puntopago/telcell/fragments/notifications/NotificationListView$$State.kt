/*
 * Stands between NotificationListPresenter and its views. Each call becomes a command, which is
 * given to viewCommands so that its strategy can reshape the saved queue and is then run on every
 * attached view. With no view attached the command waits in the queue, and Moxy replays the queue
 * when a view attaches, so each strategy decides what a new view sees.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap

class `NotificationListView$$State` : MvpViewState<NotificationListView>(), NotificationListView {

    override fun setPagination() {
        val command = SetPaginationCommand()
        // beforeApply comes first so the command is queued even when the method returns early for
        // lack of a view; afterApply runs only after delivery, and that is when one-shot commands
        // leave the queue.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.setPagination() }
        viewCommands.afterApply(command)
    }

    override fun addNotifications(notifications: List<NotificationAdapterMap>) {
        val command = AddNotificationsCommand(notifications)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.addNotifications(notifications) }
        viewCommands.afterApply(command)
    }

    override fun showEmptyView() {
        val command = ShowEmptyViewCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showEmptyView() }
        viewCommands.afterApply(command)
    }

    override fun showProgress(isVisible: Boolean) {
        val command = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showProgress(isVisible) }
        viewCommands.afterApply(command)
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showToast(message) }
        viewCommands.afterApply(command)
    }

    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showNextFragment(fragment) }
        viewCommands.afterApply(command)
    }

    override fun showPrevFragment() {
        val command = ShowPrevFragmentCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        this.views.forEach { view -> view.showPrevFragment() }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy drops any earlier command of this class, so a new view gets
     * setPagination once and adds one scroll listener.
     */
    inner class SetPaginationCommand internal constructor() : ViewCommand<NotificationListView>(
        "setPagination", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.setPagination()
        }
    }

    /**
     * AddToEndStrategy keeps every page in order, so a new view receives them all again; after two
     * pages of 20 it gets addNotifications twice.
     */
    inner class AddNotificationsCommand internal constructor(val notifications: List<NotificationAdapterMap>) : ViewCommand<NotificationListView>(
        "addNotifications", AddToEndStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.addNotifications(notifications)
        }
    }

    /**
     * Only the latest call of this kind stays queued, and a later addNotifications does not remove
     * it.
     */
    inner class ShowEmptyViewCommand internal constructor() : ViewCommand<NotificationListView>(
        "showEmptyView", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.showEmptyView()
        }
    }

    /**
     * Only the last progress state is replayed: true followed by false leaves just false, so a new
     * view shows no dialog.
     */
    inner class ShowProgressCommand internal constructor(val isVisible: Boolean) : ViewCommand<NotificationListView>(
        "showProgress", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.showProgress(isVisible)
        }
    }

    /**
     * One-shot: kept while no view is attached, run once on the next view, then removed in
     * afterApply, so a recreated screen does not show the toast again.
     */
    inner class ShowToastCommand internal constructor(val message: String) : ViewCommand<NotificationListView>(
        "showToast", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.showToast(message)
        }
    }

    /**
     * Navigation is one-shot as well, so a reattached view does not repeat the move.
     */
    inner class ShowNextFragmentCommand internal constructor(val fragment: Fragment) : ViewCommand<NotificationListView>(
        "showNextFragment", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.showNextFragment(fragment)
        }
    }

    /**
     * Same one-shot handling as showNextFragment, so going back happens at most once.
     */
    inner class ShowPrevFragmentCommand internal constructor() : ViewCommand<NotificationListView>(
        "showPrevFragment", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: NotificationListView) {
            view.showPrevFragment()
        }
    }
}
