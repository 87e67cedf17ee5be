/*
 * Records calls made on MyCostsDirectionView as commands, forwards them to attached views, and
 * replays them to views attached later. Both commands use AddToEndStrategy, so every call is
 * appended and all of them replay in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import ru.zaldafen.puntopago.telcell.models.my_costs.Cost

/**
 * @inheritDoc
 */
class `MyCostsDirectionView$$State` : MvpViewState<MyCostsDirectionView>(), MyCostsDirectionView {

    /**
     * @inheritDoc
     */
    override fun showProgressDialog(isShowing: Boolean) {
        val command = ShowProgressDialogCommand(isShowing)

        // Queued before the view check, so the command survives even when no view is attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.showProgressDialog(isShowing) }

        viewCommands.afterApply(command)
    }

    /**
     * @inheritDoc
     */
    override fun updateAdapter(costsList: List<Cost>) {
        // The command keeps a reference to the list it was given, and a replay passes that same
        // list to the view.
        val command = UpdateAdapterCommand(costsList)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view -> view.updateAdapter(costsList) }

        viewCommands.afterApply(command)
    }

    inner class UpdateAdapterCommand(val costsList: List<Cost>) :
            ViewCommand<MyCostsDirectionView>("updateAdapter", AddToEndStrategy::class.java) {
        override fun apply(view: MyCostsDirectionView) {
            view.updateAdapter(costsList)
        }
    }

    /**
     * With AddToEndStrategy every progress toggle replays, and a reattached view ends on the last
     * value sent.
     */
    inner class ShowProgressDialogCommand(val isShowing: Boolean) :
            ViewCommand<MyCostsDirectionView>("showProgressDialog", AddToEndStrategy::class.java) {
        override fun apply(view: MyCostsDirectionView) {
            view.showProgressDialog(isShowing)
        }
    }
}
