/*
 * Forwards every call to the attached FavoriteGroupPickView instances and records each call as a
 * command object. Each method follows the same order. beforeApply lets the command's strategy edit
 * the queue, and the method returns early when no view is attached, so the queue is then the only
 * record. Otherwise every attached view runs the call, and afterApply lets the strategy finish.
 * Group lists and back-navigation use AddToEndStrategy, so each one stays queued and all of them
 * replay in order when a view attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import java.util.ArrayList

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.FavoriteGroup

class `FavoriteGroupPickView$$State` : MvpViewState<FavoriteGroupPickView>(), FavoriteGroupPickView {
    override fun showGroups(it: ArrayList<FavoriteGroup>) {
        val command = ShowGroupsCommand(it)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showGroups(it)
        }

        viewCommands.afterApply(command)
    }

    override fun showPrevScreen() {
        val command = ShowPrevScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showPrevScreen()
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy stores nothing, so a toast sent while no view is attached is lost rather than
     * shown on the next attach.
     */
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
     * Holds a reference to the list that was passed in, so a replay hands that same object to the
     * newly attached view.
     */
    inner class ShowGroupsCommand(val it: ArrayList<FavoriteGroup>) :
        ViewCommand<FavoriteGroupPickView>("showGroups", AddToEndStrategy::class.java) {

        override fun apply(view: FavoriteGroupPickView) {
            view.showGroups(it)
        }
    }

    inner class ShowPrevScreenCommand : ViewCommand<FavoriteGroupPickView>(
        "showPrevScreen",
        AddToEndStrategy::class.java
    ) {

        override fun apply(view: FavoriteGroupPickView) {
            view.showPrevScreen()
        }
    }

    inner class ShowToastCommand(val errorRepeatLater: String) :
        ViewCommand<FavoriteGroupPickView>("showToast", SkipStrategy::class.java) {

        override fun apply(view: FavoriteGroupPickView) {
            view.showToast(errorRepeatLater)
        }
    }
}
