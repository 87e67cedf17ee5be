/*
 * Sits between the presenter and any attached ReferralListView. Each view method wraps its
 * arguments in a command and records it with beforeApply. It then forwards the call to every
 * attached view and reports it with afterApply. Each command's strategy decides what the queue
 * keeps: progress and list keep their latest value, while toasts and shares run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend

class `ReferralListView$$State` : MvpViewState<ReferralListView>(), ReferralListView {

    override fun showProgress(isVisible: Boolean) {

        val viewCommand = ShowProgressCommand(isVisible)
        // beforeApply runs first, so the command is recorded even when no view is attached and the
        // method returns early.
        viewCommands.beforeApply(viewCommand)

        // With no view attached, afterApply is skipped and the command stays as beforeApply left
        // it.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgress(isVisible)
        }

        // afterApply lets the strategy keep or drop the command once the views have run it; a
        // one-execution command leaves the queue here.
        viewCommands.afterApply(viewCommand)
    }

    override fun showReferralList(list: List<ReferralFriend>) {

        val viewCommand = ShowReferralListCommand(list)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showReferralList(list)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showToast(message: String) {

        val viewCommand = ShowToastCommand(message)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun shareReferralLink(referralLink: String) {

        val viewCommand = ShareReferralLinkCommand(referralLink)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.shareReferralLink(referralLink)
        }

        viewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this type, so only the latest
     * progress state is replayed.
     */
    inner class ShowProgressCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<ReferralListView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReferralListView) {
            view.showProgress(isVisible)
        }
    }

    inner class ShowReferralListCommand internal constructor(val list: List<ReferralFriend>) :
            ViewCommand<ReferralListView>("showReferralList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReferralListView) {
            view.showReferralList(list)
        }
    }

    /**
     * Toast and share commands use OneExecutionStateStrategy, so a message or share sheet is not
     * shown again when a view attaches later.
     */
    inner class ShowToastCommand internal constructor(val message: String) :
            ViewCommand<ReferralListView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReferralListView) {
            view.showToast(message)
        }
    }

    inner class ShareReferralLinkCommand internal constructor(val referralLink: String) :
            ViewCommand<ReferralListView>("shareReferralLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReferralListView) {
            view.shareReferralLink(referralLink)
        }
    }
}
