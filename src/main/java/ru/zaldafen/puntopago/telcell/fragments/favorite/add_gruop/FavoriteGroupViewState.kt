package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Sits between the presenter and the attached views. Each call is wrapped in a command, which the
 * command queue records through `beforeApply`. The call then goes to every attached view, and
 * `afterApply` follows. With no view attached, the method returns right after `beforeApply`, so
 * what survives depends on the command's strategy.
 */
class `FavoriteGroupView$$State` : MvpViewState<FavoriteGroupView>(), FavoriteGroupView {
  override fun showProgressDialog(isVisible: Boolean) {
    val command = ShowProgressDialogCommand(isVisible)
    viewCommands.beforeApply(command)
    // With no view, `showProgressDialog` keeps its latest state for replay, while the
    // `SkipStrategy` commands for dialogs and going back are lost.
    if (hasNotView()) {
      return
    }

    views.forEach  {
      it.showProgressDialog(isVisible)
    }

    viewCommands.afterApply(command)
  }

  inner class ShowProgressDialogCommand(public val isVisible: Boolean) :
      ViewCommand<FavoriteGroupView>("showProgressDialog", AddToEndSingleStrategy::class.java) {
    /**
     * `apply` runs when a stored command is replayed onto a view that attaches later.
     */
    override fun apply(view: FavoriteGroupView) {
      view.showProgressDialog(isVisible)
    }
  }

  override fun showDialog(message: kotlin.String) {
    val command = ShowDialogCommand(message)
    viewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }

    views.forEach  {
      it.showDialog(message)
    }

    viewCommands.afterApply(command)
  }

  inner class ShowDialogCommand(public val message: kotlin.String) :
      ViewCommand<FavoriteGroupView>("showDialog", SkipStrategy::class.java) {
    override fun apply(view: FavoriteGroupView) {
      view.showDialog(message)
    }
  }

  override fun showPrevFragment() {
    val command = ShowPrevFragmentCommand()
    viewCommands.beforeApply(command)
    if (hasNotView()) {
      return
    }

    views.forEach  {
      it.showPrevFragment()
    }

    viewCommands.afterApply(command)
  }

  /**
   * This command carries no data, and under `SkipStrategy` it is never kept for replay.
   */
  inner class ShowPrevFragmentCommand() : ViewCommand<FavoriteGroupView>("showPrevFragment", SkipStrategy::class.java) {
    override fun apply(view: FavoriteGroupView) {
      view.showPrevFragment()
    }
  }
}
