/*
 * Implements GiftCardView as a Moxy view state, so the presenter can talk to the screen whether or
 * not one is attached. Each call becomes a command that is queued and then forwarded to every
 * attached view. With no view, the method returns right after queuing, and the command is replayed
 * when a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.models.GiftCard

class `GiftCardView$$State` : MvpViewState<GiftCardView>(), GiftCardView {
    /**
     * AddToEndSingleStrategy keeps only the newest list command, so a reattached fragment redraws
     * the latest list rather than every earlier one.
     */
    override fun showCardList(cardList: List<GiftCard>) {
        val cmd = ShowCardListCommand(cardList)
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showCardList(cardList)
        }
        viewCommands.afterApply(cmd)
    }

    override fun showProgress(isVisible: Boolean) {
        val cmd = ShowProgressCommand(isVisible)
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showProgress(isVisible)
        }
        viewCommands.afterApply(cmd)
    }

    /**
     * The fragment to switch to is held in the command, so a switch requested while detached is
     * performed on the next attach. OneExecutionStateStrategy then removes it in afterApply so it
     * is not repeated.
     */
    override fun switchFragment(fragment: Fragment, tag: String) {
        val cmd = SwitchFragmentCommand(fragment, tag)
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.switchFragment(fragment, tag)
        }
        viewCommands.afterApply(cmd)
    }

    override fun showToast(errorRepeatLater: String) {
        val cmd = ShowToastCommand(errorRepeatLater)
        viewCommands.beforeApply(cmd)
        if (hasNotView()) return
        for (view in views) {
            view.showToast(errorRepeatLater)
        }
        viewCommands.afterApply(cmd)
    }

    inner class ShowCardListCommand(val cardList: List<GiftCard>) : ViewCommand<GiftCardView>("showCardList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftCardView) {
            view.showCardList(cardList)
        }
    }

    inner class ShowProgressCommand(val isVisible: Boolean) : ViewCommand<GiftCardView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: GiftCardView) {
            view.showProgress(isVisible)
        }
    }

    inner class SwitchFragmentCommand(val fragment: Fragment, private val tag: String) : ViewCommand<GiftCardView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftCardView) {
            view.switchFragment(fragment, tag)
        }
    }

    inner class ShowToastCommand(val errorRepeatLater: String) : ViewCommand<GiftCardView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GiftCardView) {
            view.showToast(errorRepeatLater)
        }
    }
}
