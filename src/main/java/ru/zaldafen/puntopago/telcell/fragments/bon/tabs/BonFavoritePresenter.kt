/*
 * Drives the favourites tab. On first attach it registers on the event bus and loads both the
 * favourite goods and the purchase counts, pushing each list to the view. UPDATE_FAVORITE_GOODS
 * events reload the favourites, and onDestroy undoes the bus registration.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.InjectViewState
import org.greenrobot.eventbus.Subscribe
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import rx.android.schedulers.AndroidSchedulers

@InjectViewState
class BonFavoritePresenter : BaseMvpPresenter<BonFavoriteView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        regEventBus()
        loadFavoriteGoods()
        BonProductsManager.getGoodsPurchasedCountList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.setGoodsCountList(it.toMutableList()) }, { it.printStackTrace() })
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegEventBus()
    }

    private fun loadFavoriteGoods() {
        BonProductsManager.getFavoriteGoodsList()
            .subscribe({ viewState.showFavoriteGoodsList(it.toMutableList()) }, {
                it.printStackTrace()
                // On failure an empty list is still sent, so the view always gets a favourites
                // list.
                viewState.showFavoriteGoodsList(mutableListOf())
            })
    }

    /**
     * Favourites changed on another tab (event 11) are shown here too.
     */
    @Subscribe
    fun onEvent(event: UpdateEvent) {
        if (event.`object` == UpdateEvent.UPDATE_FAVORITE_GOODS) {
            loadFavoriteGoods()
        }
    }

    fun removeGoods(promoItemId: String) {
        // This only deletes; the shown list is refreshed by loadFavoriteGoods, not here.
        BonProductsManager.deleteFavoriteGoods(FavoriteGoods(promoItemId))
    }
}
