/*
 * Stands between the presenter and the profile screen, implementing ProfileMenuView by turning
 * each call into a ViewCommand. Every method follows the same four steps: build the command, hand
 * it to viewCommands.beforeApply so its strategy updates the queue, stop if no view is attached,
 * and otherwise run the call on every attached view before afterApply. Because the queue is
 * updated before the view check, calls made while the screen is detached are not lost: Moxy
 * replays the queued commands when a view attaches. The inner command classes carry the arguments
 * and the tag under which each call is queued.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItem

/**
 * Keeps one command queue for all attached views; views and viewCommands come from MvpViewState.
 */
open class `ProfileMenuView$$State` : MvpViewState<ProfileMenuView>(), ProfileMenuView {
    override fun showFinanceItems(profileMenuItemList: List<ProfileMenuItem>) {
        val command = ShowFinanceItemsCommand(profileMenuItemList)

        // beforeApply runs first so the command is queued by its strategy even when the next line
        // returns; here AddToEndSingleStrategy drops any earlier finance-list command, leaving
        // only this list to replay.
        viewCommands.beforeApply(command)

        // With no view attached the call ends here, and the queued command waits for the next
        // view.
        if (hasNotView()) return

        // Every attached view gets the same list instance; no copy is made here.
        views.forEach { it.showFinanceItems(profileMenuItemList) }

        // afterApply lets the strategy adjust the queue once the call has run; for the one-shot
        // strategy this is where the command is removed.
        viewCommands.afterApply(command)
    }

    override fun showCardsItems(profileMenuItemList: List<ProfileMenuItem>) {
        val command = ShowCardsItemsCommand(profileMenuItemList)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showCardsItems(profileMenuItemList) }

        viewCommands.afterApply(command)
    }

    override fun showCouponsItems(profileMenuItemList: List<ProfileMenuItem>) {
        val command = ShowCouponsItemsCommand(profileMenuItemList)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showCouponsItems(profileMenuItemList) }

        viewCommands.afterApply(command)
    }

    override fun showVehicleItems(profileMenuItemList: List<ProfileMenuItem>) {
        val command = ShowVehicleItemsCommand(profileMenuItemList)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showVehicleItems(profileMenuItemList) }

        viewCommands.afterApply(command)
    }

    override fun showSettingsItems(profileMenuItemList: List<ProfileMenuItem>) {
        val command = ShowSettingsItemsCommand(profileMenuItemList)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showSettingsItems(profileMenuItemList) }

        viewCommands.afterApply(command)
    }

    /**
     * The queued command holds the Fragment object itself until a view takes it, since a one-shot
     * command stays queued while no view is attached.
     */
    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.switchFragment(fragment) }

        viewCommands.afterApply(command)
    }

    override fun setupStatus(status: Int) {
        val command = SetupStatusCommand(status)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setupStatus(status) }

        viewCommands.afterApply(command)
    }

    override fun setupProfile(id: String, phone: String) {
        val command = SetupProfileCommand(id, phone)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setupProfile(id, phone) }

        viewCommands.afterApply(command)
    }

    /**
     * Shown once: if no view is attached the command waits, and after the first view runs it the
     * queue forgets it.
     */
    override fun showFeedbackDialog() {
        val command = ShowFeedbackDialogCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showFeedbackDialog() }

        viewCommands.afterApply(command)
    }

    override fun showBday(firstIdent: String) {
        val command = ShowBdayCommand(firstIdent)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showBday(firstIdent) }

        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProgressDialog(isVisible) }

        viewCommands.afterApply(command)
    }

    /**
     * A toast sent while detached is shown when a view next attaches, then dropped.
     */
    override fun showToast(message: String) {
        val command = ShowToastCommand(message)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showToast(message) }

        viewCommands.afterApply(command)
    }

    /**
     * The command keeps the byte array, or null for the placeholder, to replay to a reattached
     * view.
     */
    override fun setProfileImage(byteArray: ByteArray?) {
        val command = SetProfileImageCommand(byteArray)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.setProfileImage(byteArray) }

        viewCommands.afterApply(command)
    }

    /**
     * Queued separately from setProfileImage, so a replay may run both, in queue order; each new
     * call of a kind moves to the end, so the later of the two calls wins. For example, set with
     * bytes and then delete replays as set, then delete, leaving the placeholder.
     */
    override fun deleteProfileImage() {
        val command = DeleteProfileImageCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.deleteProfileImage() }

        viewCommands.afterApply(command)
    }

    override fun showProcessingStatus(isProcessing: Boolean) {
        val command = ShowProcessingStatusCommand(isProcessing)

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showProcessingStatus(isProcessing) }

        viewCommands.afterApply(command)
    }

    /**
     * Each command class puts its method name in the tag string and names its strategy class to
     * match the annotation on ProfileMenuView; apply replays the stored arguments onto a given
     * view.
     */
    inner class ShowProcessingStatusCommand(val isProcessing: Boolean) :
        ViewCommand<ProfileMenuView>("showProcessingStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showProcessingStatus(isProcessing = isProcessing)
        }
    }

    /**
     * Takes no arguments; with AddToEndSingleStrategy at most one such command is queued at a
     * time.
     */
    inner class DeleteProfileImageCommand() :
        ViewCommand<ProfileMenuView>("deleteProfileImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.deleteProfileImage()
        }
    }

    inner class SetProfileImageCommand(val byteArray: ByteArray?) :
        ViewCommand<ProfileMenuView>("setProfileImage", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.setProfileImage(byteArray = byteArray)
        }
    }

    /**
     * Uses OneExecutionStateStrategy, so this command leaves the queue after it has reached a
     * view.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<ProfileMenuView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showToast(message = message)
        }
    }

    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<ProfileMenuView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showProgressDialog(isVisible = isVisible)
        }
    }

    /**
     * Holds the raw firstIdent; turning it into a date is left to the view's showBday.
     */
    inner class ShowBdayCommand(val firstIdent: String) :
        ViewCommand<ProfileMenuView>("showBday", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showBday(firstIdent)
        }
    }

    inner class ShowFeedbackDialogCommand() :
        ViewCommand<ProfileMenuView>("showFeedbackDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showFeedbackDialog()
        }
    }

    inner class SetupProfileCommand(val id: String, val phone: String) :
        ViewCommand<ProfileMenuView>("setupProfile", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.setupProfile(id, phone)
        }
    }

    inner class SetupStatusCommand(val status: Int) :
        ViewCommand<ProfileMenuView>("setupStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.setupStatus(status)
        }
    }

    /**
     * One-shot like ShowToastCommand, so a reattached view is not sent to the same fragment a
     * second time.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) :
        ViewCommand<ProfileMenuView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.switchFragment(fragment)
        }
    }

    /**
     * The five list commands differ only in the method they call; each kind is queued apart, so
     * all five sections replay their newest lists.
     */
    inner class ShowSettingsItemsCommand(val profileMenuItemList: List<ProfileMenuItem>) :
        ViewCommand<ProfileMenuView>("showSettingsItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showSettingsItems(profileMenuItemList)
        }
    }

    inner class ShowVehicleItemsCommand(val profileMenuItemList: List<ProfileMenuItem>) :
        ViewCommand<ProfileMenuView>("showVehicleItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showVehicleItems(profileMenuItemList)
        }
    }

    inner class ShowCouponsItemsCommand(val profileMenuItemList: List<ProfileMenuItem>) :
        ViewCommand<ProfileMenuView>("showCouponsItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showCouponsItems(profileMenuItemList)
        }
    }

    inner class ShowCardsItemsCommand(val profileMenuItemList: List<ProfileMenuItem>) :
        ViewCommand<ProfileMenuView>("showCardsItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showCardsItems(profileMenuItemList)
        }
    }

    inner class ShowFinanceItemsCommand(val profileMenuItemList: List<ProfileMenuItem>) :
        ViewCommand<ProfileMenuView>("showFinanceItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileMenuView) {
            view.showFinanceItems(profileMenuItemList)
        }
    }

}
