/*
 * Queues the form's view commands so that calls made with no view attached reach the next view
 * that attaches. Colour changes are all appended and replayed in order, ending on the latest pick.
 * A fragment switch runs once and is then dropped, so recreating the form does not reopen the
 * confirmation screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import ru.zaldafen.puntopago.telcell.models.GiftCardColor

class `CreateGiftCardView$$State` : MvpViewState<CreateGiftCardView>(), CreateGiftCardView {

    override fun setCardColor(color: GiftCardColor) {
        // AddToEndStrategy keeps every earlier colour command, so five picks replay as five
        // setCardColor calls when a view reattaches.
        val command = SetCardColorCommand(color)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setCardColor(color)
        }

        viewCommands.afterApply(command)
    }

    override fun switchFragment(newInstance: Fragment, addToBackStack: Boolean) {
        val command = SwitchFragmentCommand(newInstance, addToBackStack)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        views.forEach {
            it.switchFragment(newInstance, addToBackStack)
        }
        // Removes the switch command once it has run.
        viewCommands.afterApply(command)
    }

   inner class SwitchFragmentCommand(
       val newInstance: Fragment,
       val addToBackStack: Boolean
    ) : ViewCommand<CreateGiftCardView>("switchFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGiftCardView) {
            view.switchFragment(newInstance, addToBackStack)
        }
    }

inner class SetCardColorCommand(val color: GiftCardColor): ViewCommand<CreateGiftCardView>("setCardColor",
            AddToEndStrategy::class.java) {
        override fun apply(view: CreateGiftCardView) {
            view.setCardColor(color)
        }
    }
}
