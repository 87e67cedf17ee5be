/*
 * Loads the groups for the picker and moves a favorite payment into the chosen group. On first
 * attach it reads the groups from DbHelper, prepends a default entry and a null separator, and
 * sends the list to the view. setGroup sends the edit to the server. On success it rewrites the
 * local favorite record and posts an EventBus update.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.favorite_group_pick

import java.util.concurrent.Callable

import moxy.InjectViewState

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.favorite.req.EditFavoriteBody
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

import rx.Observable

@InjectViewState
class FavoriteGroupPickPresenter : BaseMvpPresenter<FavoriteGroupPickView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        Observable.fromCallable(Callable { DbHelper.getInstance().favoriteGroupItems })
                .subscribe({ favoriteGroupItems ->
                    run {
                        val extendedFavoriteGroupItems = favoriteGroupItems ?: ArrayList()
                        // Example: stored groups [A, B] become [default(0), null, A, B]. With none
                        // stored the list is just [default], since the separator is added only
                        // when other groups follow.
                        extendedFavoriteGroupItems.add(0, FavoriteGroup().apply {
                            groupId = 0
                            name = Strings.getInstance().favPayments()
                        })
                        // A null entry separates the default group from the user groups
                        if (extendedFavoriteGroupItems.size > 1) {
                            extendedFavoriteGroupItems.add(1, null)
                        }
                        viewState.showGroups(extendedFavoriteGroupItems)
                    }
                }) { throwable -> throwable.printStackTrace() }
    }

    /**
     * Sends true, the favorite's id and amount, null, and the picked groupId. Picking the default
     * entry therefore sends groupId 0.
     */
    fun setGroup(group: FavoriteGroup?, favorite: FavoritePayment?) {
        val body =
                EditFavoriteBody(
                        true,
                        favorite!!.favoriteId,
                        favorite.amount,
                        null,
                        group!!.groupId)
        // A result code of 0 counts as success; any other code, or a failed request, shows the
        // retry-later toast and keeps the screen open.
        NetworkServices.editFavoriteProduct(body)
                .map { it.result == 0 }
                .toSingle()
                .subscribe({ isSuccess ->
                    run {
                        if (isSuccess) {
                            // The local item is read before it is deleted, so it can be stored
                            // again with the new groupId under the same favoriteId.
                            val favoriteItem =
                                    DbHelper.getInstance().getFavoriteItem(favorite.favoriteId)
                            DbHelper.getInstance().deleteFavoriteProduct(favorite.favoriteId)
                            favoriteItem.groupId = group.groupId
                            DbHelper.getInstance().putFavoriteItem(favoriteItem)
                            // Posted after the database write, so any UpdateEvent subscriber
                            // reading the database sees the moved item.
                            EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                            viewState.showToast(Strings.getInstance().paymentMoved())
                            viewState.showPrevScreen()
                        } else {
                            viewState.showToast(Strings.getInstance().errorRepeatLater())
                        }
                    }
                }, { viewState.showToast(Strings.getInstance().errorRepeatLater()) })
    }
}
