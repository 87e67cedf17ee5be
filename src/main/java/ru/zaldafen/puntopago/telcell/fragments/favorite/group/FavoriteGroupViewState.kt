/*
 * Sits between the presenter and any attached FavoriteGroupView, recording each call as a command
 * so a view that attaches later gets the screen rebuilt. Every method follows the same order.
 * beforeApply lets the command's strategy edit the queue, and an early return when no view is
 * attached leaves the queue as the only record. Otherwise each attached view runs the call, and
 * afterApply lets the strategy clean up. The tag and strategy class in each command's constructor
 * decide how it interacts with earlier commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import androidx.fragment.app.Fragment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

class `FavoriteGroupView$$State` : MvpViewState<FavoriteGroupView>(), FavoriteGroupView {

    /**
     * SingleStateStrategy empties the queue before adding this command. After a new list, earlier
     * updateFavorite, toast or progress commands are no longer replayed.
     */
    override fun showFavorites(favoritesList: List<FavoritePayment>) {
        val command = ShowFavoritesCommand(favoritesList)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showFavorites(favoritesList)
        }

        viewCommands.afterApply(command)
    }

    override fun setProgressVisibility(isShowing: Boolean) {
        val command = SetProgressVisibilityCommand(isShowing)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setProgressVisibility(isShowing)
        }

        viewCommands.afterApply(command)
    }

    override fun setTransactionDataAfterSumEdited(transactionData: TransactionData) {
        val command = SetTransactionDataAfterSumEditedCommand(transactionData)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.setTransactionDataAfterSumEdited(transactionData)
        }

        viewCommands.afterApply(command)
    }

    override fun groupNameChanged() {
        val command = GroupNameChangedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.groupNameChanged()
        }

        viewCommands.afterApply(command)
    }

    override fun showToast(errorRepeatLater: String) {
        val command = ShowToastCommand(errorRepeatLater)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showToast(errorRepeatLater)
        }

        viewCommands.afterApply(command)
    }

    /**
     * With no view attached, OneExecutionStateStrategy leaves the command queued. The first view
     * to attach performs the navigation, and the queue then drops the command, so the navigation
     * happens once.
     */
    override fun showNextFragment(fragment: Fragment) {
        val command = ShowNextFragmentCommand(fragment)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showNextFragment(fragment)
        }

        viewCommands.afterApply(command)
    }

    override fun updateFavorite(it: FavoritePayment) {
        val command = UpdateFavoriteCommand(it)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.updateFavorite(it)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy keeps every update, so a view that attaches later replays all of them in
     * order after the last showFavorites.
     */
    inner class UpdateFavoriteCommand(val it: FavoritePayment) :
        ViewCommand<FavoriteGroupView>("updateFavorite", AddToEndStrategy::class.java) {

        override fun apply(view: FavoriteGroupView) {
            view.updateFavorite(it)
        }
    }

    inner class ShowNextFragmentCommand(val fragment: Fragment) :
        ViewCommand<FavoriteGroupView>("showNextFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: FavoriteGroupView) {
            view.showNextFragment(fragment)
        }
    }

    /**
     * A toast is queued while no view is attached and is shown once on attach, then removed, so a
     * later reattach does not repeat it.
     */
    inner class ShowToastCommand(val errorRepeatLater: String) :
        ViewCommand<FavoriteGroupView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: FavoriteGroupView) {
            view.showToast(errorRepeatLater)
        }
    }

    inner class GroupNameChangedCommand :
        ViewCommand<FavoriteGroupView>("groupNameChanged", AddToEndStrategy::class.java) {

        override fun apply(view: FavoriteGroupView) {
            view.groupNameChanged()
        }
    }

    inner class SetTransactionDataAfterSumEditedCommand(val transactionData: TransactionData) :
        ViewCommand<FavoriteGroupView>(
            "setTransactionDataAfterSumEdited",
            AddToEndStrategy::class.java
        ) {

        override fun apply(view: FavoriteGroupView) {
            view.setTransactionDataAfterSumEdited(transactionData)
        }
    }

    /**
     * AddToEndSingleStrategy first removes an older command with the same tag, so only the newest
     * progress state is replayed. For example, true followed by false replays just false.
     */
    inner class SetProgressVisibilityCommand(val isShowing: Boolean) :
        ViewCommand<FavoriteGroupView>(
            "setProgressVisibility",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: FavoriteGroupView) {
            view.setProgressVisibility(isShowing)
        }
    }

    inner class ShowFavoritesCommand(val favoritesList: List<FavoritePayment>) :
        ViewCommand<FavoriteGroupView>("showFavorites", SingleStateStrategy::class.java) {

        override fun apply(view: FavoriteGroupView) {
            view.showFavorites(favoritesList)
        }
    }
}
