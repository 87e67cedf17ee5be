/*
 * Records each view call as a command in Moxy's command queue and forwards it to every attached
 * view, so a view that attaches later has the queued commands replayed. Each override follows the
 * same order: beforeApply lets the strategy add the command to the queue, then the call goes to
 * the attached views, then afterApply lets the strategy remove it. Progress and BonBing visibility
 * use AddToEndStrategy, so those commands stay queued. The onGetRef and offer commands use
 * OneExecutionStateStrategy, which removes them after they run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface

class `ProfileSettingsView$$State` : MvpViewState<ProfileSettingsView>(), ProfileSettingsView {

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command stays queued and even a one-time command
        // runs once a view attaches.
        if (hasNotView()) return

        views.forEach {
            it.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Kept in the queue after running, so a newly attached view replays every progress change in
     * call order.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) : ViewCommand<ProfileSettingsView>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun onGetRef(url: String) {
        val command = OnGetRefCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onGetRef(url)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Dropped after it runs once, so a re-created view is not handed the same url again.
     */
    inner class OnGetRefCommand(val url: String) : ViewCommand<ProfileSettingsView>("onGetRef", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.onGetRef(url)
        }
    }

    override fun showBONOffer(content: String) {
        val command = ShowBONOfferCommand(content)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.showBONOffer(content)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowBONOfferCommand(val content: String) : ViewCommand<ProfileSettingsView>("showBONOffer", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.showBONOffer(content)
        }
    }

    override fun setBonBingVisible(bonBingVisibilityInterface: BonBingVisibilityInterface?) {
        val command = SetBonBingVisibleCommand(bonBingVisibilityInterface)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach {
            it.setBonBingVisible(bonBingVisibilityInterface)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The nullable argument is passed through unchanged, so a null value is queued and replayed
     * like any other.
     */
    inner class SetBonBingVisibleCommand(val bonBingVisibilityInterface: BonBingVisibilityInterface?) : ViewCommand<ProfileSettingsView>("setBonBingVisible", AddToEndStrategy::class.java) {
        override fun apply(view: ProfileSettingsView) {
            view.setBonBingVisible(bonBingVisibilityInterface)
        }
    }

}
