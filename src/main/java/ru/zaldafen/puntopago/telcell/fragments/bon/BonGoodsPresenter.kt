/*
 * Loads Bon goods from BonProductsManager and passes them through visibility, optional BonFilter,
 * top-order and sort steps before showing them in BonView on the main thread. getGoods keeps a
 * live subscription to the goods stream. Each emission also refreshes purchased counts and
 * favourite ids. filter runs a one-off pass and remembers its BonFilter, so setOrder can rerun the
 * active pipeline after orderType changes. The event bus is joined on first attach and left in
 * onDestroy.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import moxy.InjectViewState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.bon.BonFilter
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import rx.schedulers.Schedulers

/**
 * A constructor filter of 1 keeps only goods that have a topOrder, ranked by it; any other value
 * keeps all visible goods.
 */
@InjectViewState
class BonGoodsPresenter(val filter: Int) : BaseMvpPresenter<BonView>() {

  /**
   * Picks the sort in both pipelines: values 1 to 4 as listed in filter, and any other value sorts
   * by order.
   */
  private var orderType = 0

  /**
   * Set only by filter with a non-null value; setOrder uses it to choose which pipeline to rerun.
   */
  private var lastFilter: BonFilter? = null

  /**
   * Lets getGoods drop the old stream subscription before it resubscribes, and lets onDestroy end
   * it.
   */
  private var goodsDisposable: Disposable? = null


  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    // Registered first so onEvent can receive UpdateEvent posts from this point on.
    regEventBus()
    EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_BON_BALANCE))
    // Both results are ignored here; favourite ids reach the view through getFavoriteGoods.
    NetworkServices.getFavoriteGoodsList().subscribe({ }, {})
    getShops()
    getGoods()
  }

  override fun onDestroy() {
    super.onDestroy()
    unRegEventBus()
    goodsDisposable?.dispose()
  }


  fun filter(bonFilter: BonFilter?) {
    // A null filter is ignored and leaves lastFilter unchanged.
    if (bonFilter == null) return
    lastFilter = bonFilter

    // Empty group or shop id lists impose no limit, and a price bound of zero or less is switched
    // off; a null price counts as 0.0. Example: with range (100, 0), an item priced 150 is kept
    // but one with no price is dropped, since 100 <= 0.0 fails.
    BonProductsManager.getGoodsList()
      .map { goodsList -> goodsList.filter { goods: Goods -> goods.visible == true } }
      .map { goodsList ->
        ArrayList(goodsList.filter { goods: Goods ->
          (bonFilter.filterGroupIdArrayList.isEmpty() || bonFilter.filterGroupIdArrayList.contains(
            goods.promoItemGroupId
          )) &&
            (bonFilter.filterShopIdArrayList.isEmpty() || bonFilter.filterShopIdArrayList.contains(
              goods.shopId
            )) &&
            ((bonFilter.filterPriceRange.first.toDouble() <= 0) || (bonFilter.filterPriceRange.first.toDouble() <= (goods.price?.toDouble() ?: 0.0))) &&
            ((bonFilter.filterPriceRange.second.toDouble() <= 0) ||

              (bonFilter.filterPriceRange.second.toDouble() >= (goods.price?.toDouble() ?: 0.0))
              )
        })
      }
      .map { goodsList ->
        if (filter == 1) {
          // Kotlin sorts are stable, so after the order sort below, goods with equal keys stay in
          // topOrder sequence.
          goodsList.filter { goods: Goods -> goods.topOrder != null }
            .sortedBy { goods -> goods.topOrder }
        } else goodsList
      }
      .map { goodsList ->
        when (orderType) {
          // Price descending, then price ascending, earliest start first, earliest end first.
          // nullsLast keeps nulls at the end either way.
          1 -> goodsList.sortedWith(compareBy(nullsLast(reverseOrder())) { goodsList: Goods -> goodsList.price })
          2 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> goodsList.price })
          3 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> DateTimeUtils.getMsTime(goodsList.startDate) })
          4 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> DateTimeUtils.getMsTime(goodsList.endDate) })
          else -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> goodsList.order })
        }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ goods ->
        viewState.showGoodsList(goods)
      }, { error ->
        error.printStackTrace()
        // On any failure the view is shown an empty list.
        viewState.showGoodsList(emptyList())
      })
  }

  private fun getPurchasedGoodsCount() {
    // Observed on the RxJava 1 main-thread scheduler; errors are only printed, and the view's
    // counts stay as they were.
    BonProductsManager.getGoodsPurchasedCountList()
      .observeOn((rx.android.schedulers.AndroidSchedulers.mainThread()))
      .subscribe({ goodsPurchasedCountList ->
        viewState.setGoodsCountList(goodsPurchasedCountList)
      }, { obj: Throwable -> obj.printStackTrace() })
  }

  private fun getGoods() {
    goodsDisposable?.dispose()
    // Unlike filter, this subscribes to a stream, so the chain below runs again for each goods
    // list it emits.
    goodsDisposable = BonProductsManager.getGoodsListObserver()
      .doOnNext {
        Log.d("getGoods", " triggered")
      }
      .map { goodsList -> goodsList.filter { goods: Goods -> goods.visible == true } }
      .map { goodsList ->
        if (filter == 1) {
          goodsList.filter { goods: Goods -> goods.topOrder != null }
            .sortedBy { goods -> goods.topOrder }
        } else goodsList
      }
      .map { goodsList ->
        when (orderType) {
          1 -> goodsList.sortedWith(compareBy(nullsLast(reverseOrder())) { goodsList: Goods -> goodsList.price })
          2 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> goodsList.price })
          3 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> DateTimeUtils.getMsTime(goodsList.startDate) })
          4 -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> DateTimeUtils.getMsTime(goodsList.endDate) })
          else -> goodsList.sortedWith(compareBy(nullsLast(naturalOrder())) { goodsList: Goods -> goodsList.order })
        }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ goods ->
        getPurchasedGoodsCount()
        getFavoriteGoods()
        viewState.showGoodsList(goods)
      }, { error ->
        error.printStackTrace()
        viewState.showGoodsList(emptyList())
      })
  }


  private fun getFavoriteGoods() {
    // The 500 ms delay runs on the io scheduler; on failure the view's favourites are set to an
    // empty list.
    BonProductsManager.getFavoriteGoodsIdList()
      .delay(500, TimeUnit.MILLISECONDS)
      .subscribeOn(Schedulers.io())
      .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe({ favoriteGoodsList ->
        viewState.setFavoriteGoodsIdList(favoriteGoodsList)
      }, { obj: Throwable ->
        obj.printStackTrace()
        viewState.setFavoriteGoodsIdList(emptyList())
      })
  }

  private fun getShops() {
    // The shop list is discarded here; only errors are printed.
    NetworkServices.bonShopsList
      .subscribe({ shopList -> }, { obj: Throwable -> obj.printStackTrace() })
  }


  @Subscribe
  fun onEvent(event: UpdateEvent) {
    // Only UPDATE_FAVORITE_GOODS events reload favourites.
    if (event.`object` == UpdateEvent.UPDATE_FAVORITE_GOODS) {
      getFavoriteGoods()
    }
  }

  fun setOrder(orderType: Int) {
    this.orderType = orderType
    // Re-runs the active filter, or else the whole pipeline, so the new order applies.
    val activeFilter = lastFilter
    if (activeFilter != null) filter(activeFilter) else getGoods()
  }

  fun onOpenOrderClicked() {
    // Hands the current orderType to the view's order selector dialog.
    viewState.showOrderSelectorDialog(orderType)
  }
}
