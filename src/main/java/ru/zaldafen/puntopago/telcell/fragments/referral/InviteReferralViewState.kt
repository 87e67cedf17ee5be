/*
 * Stands between the presenter and any attached InviteReferralView, forwarding each call and
 * recording it as a command so Moxy can restore the view later. Each method builds a command,
 * hands it to viewCommands.beforeApply, calls every attached view, and then calls afterApply. When
 * no view is attached, it returns right after beforeApply and leaves the command queued for the
 * next view that attaches. The strategy class on each command decides what is kept:
 * AddToEndStrategy commands stay and are replayed on reattach, and OneExecutionStateStrategy
 * commands are dropped after they run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `InviteReferralView$$State` : MvpViewState<InviteReferralView>(), InviteReferralView {

    override fun showProgress(isVisible: Boolean) {
        val showProgressCommand = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(showProgressCommand)

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        // For one-shot commands, afterApply removes them, so a reattached view does not receive
        // them again.
        viewCommands.afterApply(showProgressCommand)
    }

    override fun showToast(message: String) {
        val showToastCommand = ShowToastCommand(message)
        viewCommands.beforeApply(showToastCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(showToastCommand)
    }

    override fun closeFragment() {
        val closeFragmentCommand = CloseFragmentCommand()
        viewCommands.beforeApply(closeFragmentCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.closeFragment()
        }

        viewCommands.afterApply(closeFragmentCommand)
    }

    override fun shareReferralLink(referralLink: String) {
        val shareReferralLinkCommand = ShareReferralLinkCommand(referralLink)
        viewCommands.beforeApply(shareReferralLinkCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.shareReferralLink(referralLink)
        }

        viewCommands.afterApply(shareReferralLinkCommand)
    }

    override fun showDialog(message: String) {
        val showDialogCommand = ShowDialogCommand(message)
        viewCommands.beforeApply(showDialogCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showDialog(message)
        }

        viewCommands.afterApply(showDialogCommand)
    }

    /**
     * With AddToEndStrategy, each show and hide is appended and replayed in order, so a reattached
     * view ends in the last progress state.
     */
    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<InviteReferralView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: InviteReferralView) {
            view.showProgress(isVisible)
        }
    }

    inner class ShowToastCommand(val message: String) : ViewCommand<InviteReferralView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InviteReferralView) {
            view.showToast(message)
        }
    }

    /**
     * Kept with AddToEndStrategy, so a view that attaches after the invite succeeded is still
     * closed on replay.
     */
    inner class CloseFragmentCommand : ViewCommand<InviteReferralView>("closeFragment", AddToEndStrategy::class.java) {
        override fun apply(view: InviteReferralView) {
            view.closeFragment()
        }
    }

    inner class ShareReferralLinkCommand(val referralLink: String) : ViewCommand<InviteReferralView>("shareReferralLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InviteReferralView) {
            view.shareReferralLink(referralLink)
        }
    }

    inner class ShowDialogCommand(val message: String) : ViewCommand<InviteReferralView>("showDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InviteReferralView) {
            view.showDialog(message)
        }
    }
}
