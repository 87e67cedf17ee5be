/*
 * Relays WOFAvailableView calls to attached views and queues them for views that attach later,
 * with the same steps in each method: beforeApply, a return when no view is attached, the view
 * calls, then afterApply. The progress flag keeps only its last value for replay, so a recreated
 * view gets the spinner state last sent. Opening the wheel and going back are one-shot: sent while
 * no view is attached, they run on the next attach and are then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.wheel_of_fortune

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `WOFAvailableView$$State` : MvpViewState<WOFAvailableView>(), WOFAvailableView {

    override fun showWheelAvailableProgress(isVisible: Boolean) {
        val viewCommand = ShowWheelAvailableProgressCommand(isVisible)
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showWheelAvailableProgress(isVisible)
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun showWheelOfFortune() {
        val viewCommand = ShowWheelOfFortuneCommand()
        // beforeApply queues the command first, so the availability result is not lost while the
        // view is detached.
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showWheelOfFortune()
        }

        viewCommands.afterApply(viewCommand)
    }

    override fun performBackAction() {
        val viewCommand = PerformBackActionCommand()
        viewCommands.beforeApply(viewCommand)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.performBackAction()
        }

        // For one-shot commands, afterApply removes them from the queue so they don't repeat.
        viewCommands.afterApply(viewCommand)
    }

    inner class ShowWheelAvailableProgressCommand internal constructor(val isVisible: Boolean) :
            ViewCommand<WOFAvailableView>("showWheelAvailableProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WOFAvailableView) {
            view.showWheelAvailableProgress(isVisible)
        }
    }

    inner class ShowWheelOfFortuneCommand internal constructor() :
            ViewCommand<WOFAvailableView>("showWheelOfFortune", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WOFAvailableView) {
            view.showWheelOfFortune()
        }
    }

    inner class PerformBackActionCommand internal constructor() :
            ViewCommand<WOFAvailableView>("performBackAction", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WOFAvailableView) {
            view.performBackAction()
        }
    }
}
