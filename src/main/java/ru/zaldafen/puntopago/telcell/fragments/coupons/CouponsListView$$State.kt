/*
 * Stands between the presenter and the attached fragments. Each view method wraps its arguments in
 * a command, passes it to the command queue before and after applying it, and forwards the call to
 * every attached view. If no view is attached, the method returns right after beforeApply, so the
 * command's strategy alone decides whether it is replayed later. Commands with SkipStrategy are
 * not kept. The progress commands use AddToEndStrategy and stay in the queue.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `CouponsListView$$State` : MvpViewState<CouponsListView>(), CouponsListView {

    override fun showCoupons(list: List<Coupon>) {
        val showCouponsCommand = ShowCouponsCommand(list)
        viewCommands.beforeApply(showCouponsCommand)

        // With no view attached, the command exists only in the queue, if its strategy kept it,
        // and afterApply is not called.
        if (hasNotView()) return

        for (view in views) {
            view.showCoupons(list)
        }

        viewCommands.afterApply(showCouponsCommand)
    }

    override fun showProgress() {
        val showProgressCommand = ShowProgressCommand()
        viewCommands.beforeApply(showProgressCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showProgress()
        }

        viewCommands.afterApply(showProgressCommand)
    }

    override fun hideProgress() {
        val hideProgressCommand = HideProgressCommand()
        viewCommands.beforeApply(hideProgressCommand)

        if (hasNotView()) return

        for (view in views) {
            view.hideProgress()
        }

        viewCommands.afterApply(hideProgressCommand)
    }

    override fun showMessage(message: String) {
        val showMessageCommand = ShowMessageCommand(message)
        viewCommands.beforeApply(showMessageCommand)

        if (hasNotView()) return

        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(showMessageCommand)
    }

    override fun startPagination(buttons: ArrayList<ButtonData>?, products: ArrayList<ProductData>?) {
        val startPaginationCommand = StartPaginationCommand(buttons, products)
        viewCommands.beforeApply(startPaginationCommand)

        if (hasNotView()) return

        for (view in views) {
            view.startPagination(buttons, products)
        }

        viewCommands.afterApply(startPaginationCommand)
    }


    /**
     * Under SkipStrategy, a page delivered while no fragment is attached is not stored, so it is
     * not replayed to a fragment that attaches later.
     */
    inner class ShowCouponsCommand(val list: List<Coupon>) : ViewCommand<CouponsListView>("showCoupons", SkipStrategy::class.java) {
        override fun apply(view: CouponsListView) {
            view.showCoupons(list)
        }
    }

    /**
     * AddToEndStrategy keeps progress commands, so a fragment that attaches later replays
     * showProgress and hideProgress in the order they were issued.
     */
    inner class ShowProgressCommand : ViewCommand<CouponsListView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: CouponsListView) {
            view.showProgress()
        }
    }

    inner class HideProgressCommand : ViewCommand<CouponsListView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: CouponsListView) {
            view.hideProgress()
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<CouponsListView>("showMessage", SkipStrategy::class.java) {
        override fun apply(view: CouponsListView) {
            view.showMessage(message)
        }
    }

    /**
     * Under SkipStrategy, a fragment that attaches after product data has loaded is not sent
     * startPagination again.
     */
    inner class StartPaginationCommand(val buttons: ArrayList<ButtonData>?, val products: ArrayList<ProductData>?) : ViewCommand<CouponsListView>("startPagination", SkipStrategy::class.java) {
        override fun apply(view: CouponsListView) {
            view.startPagination(buttons, products)
        }
    }
}
