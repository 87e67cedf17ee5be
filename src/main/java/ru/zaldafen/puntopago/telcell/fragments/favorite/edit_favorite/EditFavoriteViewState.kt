/*
 * Turns every EditFavoriteView call into a command object and forwards it to each attached view,
 * so a view that attaches later still receives the commands its strategy kept. Each override
 * builds its command and lets the command list store it through beforeApply. It returns early when
 * no view is attached; otherwise it calls every attached view and then runs afterApply. Each inner
 * command class captures the arguments and repeats the same call in apply. It is tagged with the
 * strategy that decides whether it is appended, replaced or not stored.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.SkipStrategy

import ru.zaldafen.puntopago.telcell.models.products.ProductData

class `EditFavoriteView$$State` : MvpViewState<EditFavoriteView>(), EditFavoriteView {

    override fun showProgressForCimmission(isShowing: Boolean) {
        val command = ShowProgressForCimmissionCommand(isShowing)
        // Recording happens before the no-view check, so a command kept by its strategy is
        // replayed when a view attaches even if none is present now.
        viewCommands.beforeApply(command)

        // With no attached view the call stops here and afterApply is not reached, so only what
        // beforeApply stored survives.
        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showProgressForCimmission(isShowing)
        }

        // afterApply runs only after every attached view has received the call, letting the
        // strategy adjust the queue once the command has been delivered.
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each instance, so every progress toggle stays in the queue and is
     * replayed in order.
     */
    inner class ShowProgressForCimmissionCommand(val isShowing: Boolean) :
            ViewCommand<EditFavoriteView>(
                    "showProgressForCimmission",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showProgressForCimmission(isShowing)
        }
    }

    override fun showPaymentData(
        commission: String,
        commissionPercent: String,
        totalSum: String
    ) {
        val command = ShowPaymentDataCommand(commission, commissionPercent, totalSum)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showPaymentData(commission, commissionPercent, totalSum)
        }

        viewCommands.afterApply(command)
    }

    /**
     * All three strings are kept exactly as passed, and under AddToEndStrategy each call adds
     * another queued entry.
     */
    inner class ShowPaymentDataCommand(
        val commission: String, val commissionPercent: String, val totalSum: String
    ) :
            ViewCommand<EditFavoriteView>(
                    "showPaymentData",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showPaymentData(commission, commissionPercent, totalSum)
        }
    }

    override fun setPaymentStatus(status: Boolean) {
        val command = SetPaymentStatusCommand(status)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.setPaymentStatus(status)
        }

        viewCommands.afterApply(command)
    }

    inner class SetPaymentStatusCommand(val status: Boolean) :
            ViewCommand<EditFavoriteView>(
                    "setPaymentStatus",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.setPaymentStatus(status)
        }
    }

    override fun showProperties(productData: ProductData?) {
        val command = ShowPropertiesCommand(productData)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // views holds the attached views, so the loop variable is a view, not a command.
        for (viewCommand in views) {
            viewCommand.showProperties(productData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowPropertiesCommand(val productData: ProductData?) :
            ViewCommand<EditFavoriteView>(
                    "showProperties",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showProperties(productData)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showToast(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy the toast is not stored, so a toast sent while no view is attached is
     * never shown later.
     */
    inner class ShowToastCommand(val message: String) :
            ViewCommand<EditFavoriteView>(
                    "showToast",
                    SkipStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showToast(message)
        }
    }

    override fun showTitle(productData: ProductData?) {
        val command = ShowTitleCommand(productData)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showTitle(productData)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowTitleCommand(val productData: ProductData?) :
            ViewCommand<EditFavoriteView>(
                    "showTitle",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showTitle(productData)
        }
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest instance of this command, so a re-attached view
     * sees just the most recent visibility.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
            ViewCommand<EditFavoriteView>(
                    "showProgressDialog",
                    AddToEndSingleStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showProgressDialog(isVisible)
        }
    }

    override fun showPrevScreen() {
        val command = ShowPrevScreenCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (viewCommand in views) {
            viewCommand.showPrevScreen()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Carries no arguments, and under AddToEndStrategy it stays queued, so a view that attaches
     * later also receives the navigation back.
     */
    inner class ShowPrevScreenCommand :
            ViewCommand<EditFavoriteView>(
                    "showPrevScreen",
                    AddToEndStrategy::class.java) {
        override fun apply(view: EditFavoriteView) {
            view.showPrevScreen()
        }
    }

}
