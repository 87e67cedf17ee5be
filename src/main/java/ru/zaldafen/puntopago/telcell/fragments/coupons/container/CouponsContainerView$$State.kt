/*
 * Records each call on the coupons container view as a Moxy command, so that the screen can be
 * rebuilt when a view attaches again or is recreated. Every override follows the same path. It
 * wraps the arguments in an inner ViewCommand, hands it to viewCommands.beforeApply so its
 * strategy can update the saved queue, and forwards the call to every attached view. Finally it
 * calls afterApply. The strategy named in each command decides whether the command is appended,
 * replaces an older one with the same tag, runs once, or is never stored.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons.container

import androidx.fragment.app.Fragment
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

/**
 * Implements the view interface itself, so a presenter can call these methods whether or not any
 * real view is attached at the moment.
 */
class `CouponsContainerView$$State` :
    MvpViewState<CouponsContainerView>(),
    CouponsContainerView {

    /**
     * Uses AddToEndStrategy, so every call is appended. Show, hide, show leaves three commands,
     * which are replayed in that order on reattach, and the last one decides the outcome.
     */
    inner class ShowProgressCommand :
        ViewCommand<CouponsContainerView>(
            "showProgress",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showProgress()
        }
    }

    override fun showProgress() {
        val command = ShowProgressCommand()
        // The command must enter the queue before the early return below, or a call made while
        // detached would be lost instead of replayed later.
        viewCommands.beforeApply(command)
        // When no view is attached, afterApply is skipped. A one-execution command therefore stays
        // queued until a view attaches and the queue replays it.
        if (hasNotView()) {
            return
        }

        // Copies the views set into a local before looping over it.
        val views = views
        for (view in views) {
            view.showProgress()
        }

        // Lets the strategy act after delivery. For OneExecutionStateStrategy this removes the
        // command, so it is not shown again on the next attach.
        viewCommands.afterApply(command)
    }

    inner class HideProgressCommand :
        ViewCommand<CouponsContainerView>(
            "hideProgress",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.hideProgress()
        }
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.hideProgress()
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy matches on the tag string. After setCurrentState(1) and then
     * setCurrentState(2), only the command holding 2 stays in the queue.
     */
    inner class SetCurrentStateCommand(val state: Int) :
        ViewCommand<CouponsContainerView>(
            "setCurrentState",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.setCurrentState(state)
        }
    }

    override fun setCurrentState(state: Int) {
        val command = SetCurrentStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.setCurrentState(state)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The queued command keeps a reference to the list it was given, and that same list is handed
     * to views that attach later.
     */
    inner class ShowTicketsCommand(val list: List<Coupon>) :
        ViewCommand<CouponsContainerView>(
            "showTickets",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showTickets(list)
        }
    }

    override fun showTickets(list: List<Coupon>) {
        val command = ShowTicketsCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showTickets(list)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowBonCouponsCommand(val list: List<GoodsHistory>) :
        ViewCommand<CouponsContainerView>(
            "showBonCoupons",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showBonCoupons(list)
        }
    }

    override fun showBonCoupons(list: List<GoodsHistory>) {
        val command = ShowBonCouponsCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showBonCoupons(list)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowGiftCouponsCommand(val list: List<GiftCoupon>) :
        ViewCommand<CouponsContainerView>(
            "showGiftCoupons",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showGiftCoupons(list)
        }
    }

    override fun showGiftCoupons(list: List<GiftCoupon>) {
        val command = ShowGiftCouponsCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showGiftCoupons(list)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Both counts travel in one command under one tag. A later setCounts call replaces the pair as
     * a whole, and a replay restores the last coupons and tickets values together.
     */
    inner class SetCountsCommand(val coupons: Int, val tickets: Int) :
        ViewCommand<CouponsContainerView>(
            "setCounts",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.setCounts(coupons, tickets)
        }
    }

    override fun setCounts(coupons: Int, tickets: Int) {
        val command = SetCountsCommand(coupons, tickets)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.setCounts(coupons, tickets)
        }

        viewCommands.afterApply(command)
    }

    inner class SetBonCouponsCountCommand(val bonCoupons: Int) :
        ViewCommand<CouponsContainerView>(
            "setBonCouponsCount",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.setBonCouponsCount(bonCoupons)
        }
    }

    override fun setBonCouponsCount(bonCoupons: Int) {
        val command = SetBonCouponsCountCommand(bonCoupons)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.setBonCouponsCount(bonCoupons)
        }

        viewCommands.afterApply(command)
    }

    inner class SetGiftCouponsCountCommand(val giftCoupons: Int) :
        ViewCommand<CouponsContainerView>(
            "setGiftCouponsCount",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.setGiftCouponsCount(giftCoupons)
        }
    }

    override fun setGiftCouponsCount(giftCoupons: Int) {
        val command = SetGiftCouponsCountCommand(giftCoupons)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.setGiftCouponsCount(giftCoupons)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The visibility flag is part of a single tagged command. A call with false replaces an
     * earlier true, so a reattached view does not replay a spinner that was already hidden.
     */
    inner class ShowSyncProgressCommand(val isVisible: Boolean) :
        ViewCommand<CouponsContainerView>(
            "showSyncProgress",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showSyncProgress(isVisible)
        }
    }

    override fun showSyncProgress(isVisible: Boolean) {
        val command = ShowSyncProgressCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showSyncProgress(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * OneExecutionStateStrategy delivers the message to the views attached now, or to the first
     * view attach if none is attached. The command is then dropped, so a recreated view does not
     * show the toast twice.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<CouponsContainerView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The Fragment instance is held by the queued command until it is delivered, and it is passed
     * once to the attached views.
     */
    inner class SwitchFragmentCommand(val fragment: Fragment) :
        ViewCommand<CouponsContainerView>(
            "switchFragment",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.switchFragment(fragment)
        }
    }

    override fun switchFragment(fragment: Fragment) {
        val command = SwitchFragmentCommand(fragment)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.switchFragment(fragment)
        }

        viewCommands.afterApply(command)
    }

    /**
     * SkipStrategy never keeps this command in the queue. A call made while no view is attached is
     * lost, and a recreated view gets no replay of this list.
     */
    inner class ShowCouponsCommand(val list: List<Coupon>) :
        ViewCommand<CouponsContainerView>(
            "showCoupons",
            SkipStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showCoupons(list)
        }
    }

    override fun showCoupons(list: List<Coupon>) {
        val command = ShowCouponsCommand(list)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showCoupons(list)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Like showCoupons, this message reaches only views attached at the time of the call and is
     * never replayed.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<CouponsContainerView>(
            "showMessage",
            SkipStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.showMessage(message)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Either list may be null, and both are passed to the views unchanged. This command is also
     * skipped by the queue, so it only reaches views attached at call time.
     */
    inner class StartPaginationCommand(
        val buttons: ArrayList<ButtonData>?,
        val products: ArrayList<ProductData>?
    ) :
        ViewCommand<CouponsContainerView>(
            "startPagination",
            SkipStrategy::class.java
        ) {
        override fun apply(view: CouponsContainerView) {
            view.startPagination(buttons, products)
        }
    }

    override fun startPagination(buttons: ArrayList<ButtonData>?, products: ArrayList<ProductData>?) {
        val command = StartPaginationCommand(buttons, products)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        val views = views
        for (view in views) {
            view.startPagination(buttons, products)
        }

        viewCommands.afterApply(command)
    }
}
