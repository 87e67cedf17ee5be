/*
 * Stands between the presenter and its views: every call is wrapped in a command, recorded in
 * viewCommands, then forwarded to each attached view. When no view is attached the call returns
 * right after recording, so the command is replayed once a view attaches. The strategies decide
 * what is kept: showFavorites and showPrevScreen append every call, while showProgressDialog keeps
 * only the latest.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

class `AddFavoriteSelectorView$$State` : MvpViewState<AddFavoriteSelectorView>(), AddFavoriteSelectorView {

    override fun showFavorites(favList: ArrayList<FavoritePayment>?, productData: ProductsData?) {
        val command = ShowFavoritesCommand(favList, productData)
        // beforeApply records the command ahead of the no-view check, which is what lets a view
        // attached later receive it.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showFavorites(favList, productData)
        }

        // afterApply runs only when at least one view received the call.
        viewCommands.afterApply(command)
    }

    override fun showProgressDialog(isVisible: Boolean) {
        val command = ShowProgressDialogCommand(isVisible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showProgressDialog(isVisible)
        }

        viewCommands.afterApply(command)
    }

    override fun showPrevScreen() {
        val command = ShowPrevScreenCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPrevScreen()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowPrevScreenCommand :
        ViewCommand<AddFavoriteSelectorView>(
            "showPrevScreen",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: AddFavoriteSelectorView) {
            view.showPrevScreen()
        }
    }

    /**
     * AddToEndSingleStrategy drops earlier commands with the same tag, so a replay shows only the
     * last visibility.
     */
    inner class ShowProgressDialogCommand(val isVisible: Boolean) :
        ViewCommand<AddFavoriteSelectorView>(
            "showProgressDialog",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AddFavoriteSelectorView) {
            view.showProgressDialog(isVisible)
        }
    }

    /**
     * The second argument is the products data the presenter passes as productData.
     */
    inner class ShowFavoritesCommand(val favList: ArrayList<FavoritePayment>?, val loadProductsDataFromFile: ProductsData?) :
        ViewCommand<AddFavoriteSelectorView>(
            "showFavorites",
            AddToEndStrategy::class.java
        ) {
        override fun apply(view: AddFavoriteSelectorView) {
            view.showFavorites(favList, loadProductsDataFromFile)
        }
    }

}
