/*
 * Moxy view state for BonMinersRatingView: each interface call is wrapped in a command object,
 * recorded in viewCommands through beforeApply, forwarded to every attached view, and then passed
 * to afterApply. The recorded commands let a view that attaches later catch up by having them
 * replayed. Every command except ShowMinerWinnerCommand uses AddToEndStrategy, so the list, user,
 * position and pagination calls build up in the queue, while the winner command uses
 * OneExecutionStateStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiner
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner

class `BonMinersRatingView$$State` : MvpViewState<BonMinersRatingView>(), BonMinersRatingView {

    override fun showBonMinersAndUser(bonMinersOfWeek: List<BonMiner>) {
        ShowBonMinersAndUserCommand(bonMinersOfWeek).apply {
            viewCommands.beforeApply(this)

            // Returning here skips afterApply, so the command stays in viewCommands until a view
            // attaches and receives it.
            if (hasNotView()) return

            views.forEach { it.showBonMinersAndUser(bonMinersOfWeek) }

            viewCommands.afterApply(this)
        }
    }

    override fun setPagination() {
        SetPaginationCommand().apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.setPagination() }

            viewCommands.afterApply(this)
        }
    }

    override fun setCurrentUser(currentUserMiner: BonMiner) {
        SetCurrentUserCommand(currentUserMiner).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.setCurrentUser(currentUserMiner) }

            viewCommands.afterApply(this)
        }
    }

    override fun setBottomUserDetachedDecoration(currentUserPosition: Int) {
        SetBottomUserDetachedDecorationCommand(currentUserPosition).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.setBottomUserDetachedDecoration(currentUserPosition) }

            viewCommands.afterApply(this)
        }
    }

    override fun showMinerWinner(lastMiner: MinerWinner) {
        ShowMinerWinnerCommand(lastMiner).apply {
            viewCommands.beforeApply(this)

            if (hasNotView()) return

            views.forEach { it.showMinerWinner(lastMiner) }

            viewCommands.afterApply(this)
        }
    }


    /**
     * Keeps its argument so apply can replay the call later; AddToEndStrategy appends every call,
     * so repeated list updates are all kept and replayed in order.
     */
    inner class ShowBonMinersAndUserCommand(val bonMinersOfWeek: List<BonMiner>)
        : ViewCommand<BonMinersRatingView> (
            "showBonMinersAndUser", AddToEndStrategy::class.java) {
        override fun apply(view: BonMinersRatingView) {
            view.showBonMinersAndUser(bonMinersOfWeek)
        }
    }

    /**
     * Has no arguments, so replaying it only calls setPagination on the view again.
     */
    inner class SetPaginationCommand
        : ViewCommand<BonMinersRatingView> (
            "setPagination", AddToEndStrategy::class.java) {
        override fun apply(view: BonMinersRatingView) {
            view.setPagination()
        }
    }

    inner class SetCurrentUserCommand(val currentUserMiner: BonMiner)
        : ViewCommand<BonMinersRatingView> (
            "setCurrentUser", AddToEndStrategy::class.java) {
        override fun apply(view: BonMinersRatingView) {
            view.setCurrentUser(currentUserMiner)
        }
    }

    inner class SetBottomUserDetachedDecorationCommand(val currentUserPosition: Int)
        : ViewCommand<BonMinersRatingView> (
            "setBottomUserDetachedDecoration", AddToEndStrategy::class.java) {
        override fun apply(view: BonMinersRatingView) {
            view.setBottomUserDetachedDecoration(currentUserPosition)
        }
    }

    /**
     * OneExecutionStateStrategy drops this command once a view has received it, so a reattached
     * view does not show the winner again.
     */
    inner class ShowMinerWinnerCommand(val lastMiner: MinerWinner)
        : ViewCommand<BonMinersRatingView> (
            "showMinerWinner", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BonMinersRatingView) {
            view.showMinerWinner(lastMiner)
        }
    }
}
