/*
 * Stands between CouponsHistoryPresenter and its attached views, recording each command so that a
 * view attaching later, for example after recreation, gets the same state. Each method builds a
 * command object, passes it to viewCommands.beforeApply, forwards the call to every attached view
 * and, only when views exist, reports afterApply. Every command other than showMessage uses
 * AddToEndStrategy and so accumulates in order.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData

class `CouponsHistoryView$$State` : MvpViewState<CouponsHistoryView>(), CouponsHistoryView {

    override fun showCoupons(list: List<Coupon>) {
        val showCouponsCommand =
                ShowCouponsCommand(list)
        // beforeApply runs before the view check, so the command is kept even when no view is
        // attached and is replayed on attach.
        viewCommands.beforeApply(showCouponsCommand)

        // Returning here skips afterApply, which is reached only after the call has gone to the
        // views.
        if (hasNotView()) {
            // do nothing
            return
        }

        for (view in views) {
            view.showCoupons(list)
        }

        viewCommands.afterApply(showCouponsCommand)
    }

    override fun showProgress() {
        val showProgressCommand =
                ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)

        if (hasNotView()) {
            // do nothing
            return
        }

        for (view in views) {
            view.showProgress()
        }

        viewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand =
                HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)

        if (hasNotView()) {
            // do nothing
            return
        }

        for (view in views) {
            view.hideProgress()
        }

        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showMessage(message: String) {
        val showMessageCommand =
                ShowMessageCommand(message)
        // Under SkipStrategy the command is not kept, so a message sent while no view is attached
        // is lost.
        viewCommands.beforeApply(showMessageCommand)

        if (hasNotView()) {
            // do nothing
            return
        }

        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(showMessageCommand)
    }

    override fun startPagination(buttonData: ArrayList<ButtonData>?) {
        val startPaginationCommand =
                StartPaginationCommand(buttonData)
        viewCommands.beforeApply(startPaginationCommand)

        if (hasNotView()) {
            // do nothing
            return
        }

        for (view in views) {
            view.startPagination(buttonData)
        }

        viewCommands.afterApply(startPaginationCommand)
    }

    /**
     * The command holds its page so that replay can reapply it. Because every page is queued, a
     * recreated fragment receives startPagination and then each page in turn; for example, three
     * replayed showCoupons commands refill the new adapter with pages 0, 1 and 2.
     */
    inner class ShowCouponsCommand
    internal constructor(@JvmField val list: List<Coupon>) :
            ViewCommand<CouponsHistoryView>("showCoupons", AddToEndStrategy::class.java) {

        override fun apply(
                view: CouponsHistoryView
        ) {
            view.showCoupons(list)
        }
    }

    inner class ShowProgressCommand :
            ViewCommand<CouponsHistoryView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(
                view: CouponsHistoryView
        ) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand :
            ViewCommand<CouponsHistoryView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(
                view: CouponsHistoryView
        ) {
            view.hideProgress()
        }
    }

    inner class ShowMessageCommand
    internal constructor(@JvmField val message: String) :
            ViewCommand<CouponsHistoryView>("showMessage", SkipStrategy::class.java) {

        override fun apply(
                view: CouponsHistoryView
        ) {
            view.showMessage(message)
        }
    }

    /**
     * Keeps the button data so that a replayed startPagination builds the adapter with the same
     * buttons, including null when the product file failed to load.
     */
    inner class StartPaginationCommand
    internal constructor(@JvmField val buttonData: ArrayList<ButtonData>?) :
            ViewCommand<CouponsHistoryView>("startPagination", AddToEndStrategy::class.java) {

        override fun apply(
                view: CouponsHistoryView
        ) {
            view.startPagination(buttonData)
        }
    }
}
