/*
 * Loads the favorites whose groupId is 0 for display, then moves the user's selection into a group
 * with one server request per item. onAddPaymentClicked shows progress and records how many
 * replies to expect; each reply, success or error, goes through checkForCompleted, which hides
 * progress and leaves the screen once the reply count matches. Successful edits also rewrite the
 * local copy and broadcast an update event.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_favorite_selector

import android.annotation.SuppressLint
import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

@InjectViewState
class AddFavoriteSelectorPresenter : BaseMvpPresenter<AddFavoriteSelectorView>() {

    /**
     * count tallies finished requests and is compared with selectedFavoritesCount; for example,
     * with three selected items the screen closes on the third reply.
     */
    private var count = 0
    private var selectedFavoritesCount = 0

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val payments = DbHelper.getInstance().favoriteItems.filter {
            it.groupId == 0L
        } as ArrayList
        viewState.showFavorites(payments, ProductsManager.loadProductsDataFromFile())
    }

    fun onAddPaymentClicked(selectedItems: ArrayList<FavoritePayment>?, favoriteGroup: FavoriteGroup?) {
        viewState.showProgressDialog(true)
        selectedFavoritesCount = selectedItems?.size ?: 0
        selectedItems?.forEach { itemGroupChanged(it, favoriteGroup) }
    }

    // region PRIVATE METHODS
    @SuppressLint("CheckResult")
    private fun itemGroupChanged(favoriteItem: FavoritePayment, groupItem: FavoriteGroup?) {
        // The request keeps the favorite's id and amount and sets the target groupId, which is
        // null when no group was passed; a result code of 0 counts as success.
        NetworkServices.editFavoriteProduct(
            EditFavoriteBody(
                true,
                favoriteItem.favoriteId,
                favoriteItem.amount.toDouble(),
                null,
                groupItem?.groupId
            )
        ).map { it.result == 0 }
            .toSingle()
            .subscribe({
                if (it) {
                    //удаляем и заменяем на локальном хранилище
                    DbHelper.getInstance()
                        .getFavoriteItem(favoriteItem.favoriteId).let {
                            DbHelper.getInstance().deleteFavoriteProduct(favoriteItem.favoriteId)
                            DbHelper.getInstance().putFavoriteItem(it.apply { this.groupId = groupItem?.groupId })
                            EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                        }
                }
                checkForCompleted()
            }, {
                // A failed request still counts toward completion, so one error does not keep the
                // progress dialog up.
                checkForCompleted()
            })
    }

    private fun checkForCompleted() {
        count += 1
        if (count == selectedFavoritesCount) {
            viewState.showProgressDialog(false)
            viewState.showPrevScreen()
        }
    }
    // endregion
}
