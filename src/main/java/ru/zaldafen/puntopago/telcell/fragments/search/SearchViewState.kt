/*
 * Records each command sent to the search screen and forwards it to any attached views, so a view
 * that attaches later can be brought up to date. Each override wraps its arguments in a command
 * object, registers it with the command queue, calls the same method on each attached view, and
 * then tells the queue the command was applied. The nested command classes hold the arguments and
 * replay the same call on a view. All of them use an append strategy, so calls are kept in order
 * rather than replacing earlier ones.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import java.util.ArrayList

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

class `SearchView$$State` : MvpViewState<SearchView>(), SearchView {
    override fun setProducts(data: ProductsData) {
        val command = SetProductsCommand(data)
        // The command is queued before the view check, so it is kept even when no view is attached
        // and can be replayed on the next attach.
        viewCommands.beforeApply(command)

        // With no attached view, delivery stops here and afterApply is skipped, but the queued
        // command stays for replay.
        if (hasNotView()) return

        for (view in views) {
            view.setProducts(data)
        }

        // This runs only after every attached view has received the call, so the strategy acts on
        // the command after live delivery.
        viewCommands.afterApply(command)
    }

    override fun setProductsProgressVisibility(isVisible: Boolean) {
        val command = SetProductsProgressVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setProductsProgressVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun setFavoritesProgressVisibility(isVisible: Boolean) {
        val command = SetFavoritesProgressVisibilityCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.setFavoritesProgressVisibility(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun updateButtons(
            resultButtons: ArrayList<ButtonData>,
            resultFavorites: ArrayList<FavoritePayment>
    ) {
        val command = UpdateButtonsCommand(resultButtons, resultFavorites)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.updateButtons(resultButtons, resultFavorites)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The string is the command tag, and the strategy class decides where the command goes in the
     * queue; here it is added after earlier commands.
     */
    inner class SetProductsCommand(val data: ProductsData) :
        ViewCommand<SearchView>(
            "setProducts",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: SearchView) = view.setProducts(data)
    }

    inner class SetProductsProgressVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<SearchView>(
            "setProductsProgressVisibility",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: SearchView) = view.setProductsProgressVisibility(isVisible)
    }

    inner class SetFavoritesProgressVisibilityCommand(val isVisible: Boolean) :
        ViewCommand<SearchView>(
            "setFavoritesProgressVisibility",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: SearchView) = view.setFavoritesProgressVisibility(isVisible)
    }

    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<SearchView>(
            "showProgressDialog",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: SearchView) = view.showProgressDialog(isVisible)
    }

    inner class UpdateButtonsCommand(
            val resultButtons: ArrayList<ButtonData>,
            val resultFavorites: ArrayList<FavoritePayment>
    ) : ViewCommand<SearchView>(
            "updateButtons",
            AddToEndStrategy::class.java
    ) {
        override fun apply(view: SearchView) = view.updateButtons(resultButtons, resultFavorites)
    }
}
