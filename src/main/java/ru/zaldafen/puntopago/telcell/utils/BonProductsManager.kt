/*
 * Gives the rest of the app one place to reach the stored bonus catalogue (goods, groups, shops,
 * favourites and mining data) through App.db, plus a few server calls through NetworkServices.
 * Goods reads use RxJava 2 streams on the io scheduler, while the other reads use RxJava 1
 * Observables that query on io and, except the purchased-count passthrough, deliver on the Android
 * main thread. The clearAndInsert and getById methods call their DAO directly on the caller's
 * thread. Favourite edits write locally, post an UpdateEvent on the default EventBus, and send the
 * same change to the server as a separate request.
 */
package ru.zaldafen.puntopago.telcell.utils

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeek
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYear
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object BonProductsManager {

    /**
     * distinctUntilChanged drops a list equal to the previous one, so repeated identical query
     * results do not reach subscribers; on error the stored products hash is reset before the
     * error passes on.
     */
    fun getGoodsListObserver(): Flowable<List<Goods>> =
        App.db.goodsDao().getAllObs()
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .doOnError {
                Prefs.setBonProductsHash("")
            }

    fun getGoodsList(): Single<List<Goods>> =
        App.db.goodsDao().getAllSingle()
            .subscribeOn(Schedulers.io())
            .doOnError {
                Prefs.setBonProductsHash("")
            }

    /**
     * Fire-and-forget: the subscription is not kept, the fetched list replaces the whole goods
     * table on the io thread after nulls are dropped, and a failure is only printed, leaving the
     * table unchanged.
     */
    fun updateGoods() {
        NetworkServices.getBonGoodsList()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe({
                clearAndInsert(it.filterNotNull())
            }, {
                it.printStackTrace()
            })
    }

    fun clearAndInsert(goodsList: List<Goods>) {
        App.db.goodsDao().clearAndInsert(goodsList)
    }

    fun getById(id: String): Goods? = App.db.goodsDao().getById(id)

    fun getGroupsList(): List<BonGroup> = App.db.bonGroupDao().getAll()

    fun clearAndInsertGroups(bonGroupsList: List<BonGroup>) {
        App.db.bonGroupDao().clearAndInsert(bonGroupsList)
    }


    fun getBonShopsList(): Observable<List<BonShop>> =
        Observable.fromCallable { App.db.bonShopDao().getAll() }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun clearAndInsertShops(bonShopsList: List<BonShop>) {
        App.db.bonShopDao().clearAndInsert(bonShopsList)
    }

    fun getGoodsPurchasedCountList(): Observable<List<GoodsPurchasedCount>> =
        NetworkServices.getGoodsPurchasedCountList()

    /**
     * Each stored favourite is resolved through getById on the io thread; an id with no matching
     * Goods yields null and is filtered out, so three favourites with one unknown id give a list
     * of two, which is what makes the cast to a non-null list hold.
     */
    fun getFavoriteGoodsList(): Observable<List<Goods>> = Observable
        .fromCallable { App.db.favoriteGoodsDao().getAll() }
        .subscribeOn(rx.schedulers.Schedulers.io())
        .flatMap { Observable.from(it) }
        .flatMap { Observable.just(getById(it.promoItemId)) }
        .filter { it != null }
        .toList()
        .map { it as List<Goods> }
        .observeOn(AndroidSchedulers.mainThread())

    fun getFavoriteGoodsIdList(): Observable<List<FavoriteGoods>> = Observable
        .fromCallable { App.db.favoriteGoodsDao().getAll() }
        .subscribeOn(rx.schedulers.Schedulers.io())
        .flatMap { Observable.from(it) }
        .filter { it != null }
        .toList()
        .observeOn(AndroidSchedulers.mainThread())


    fun insertFavoriteGoods(favoriteGoodsList: List<FavoriteGoods>) {
        App.db.favoriteGoodsDao().insert(favoriteGoodsList)
    }


    /**
     * The local insert and the server call are independent: the event is posted only once the
     * local insert succeeds, and a failed server call is printed without undoing the local row.
     */
    fun insertFavoriteGoods(favoriteGoods: FavoriteGoods) {
        Observable.fromCallable { App.db.favoriteGoodsDao().insert(favoriteGoods) }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe({
                EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE_GOODS))
            }, { it.printStackTrace() })

        NetworkServices.addFavoriteGoods(favoriteGoods.promoItemId).subscribe({ }, { it.printStackTrace() })
    }

    fun clearAndInsertFavoriteGoods(goodsList: List<FavoriteGoods>) {
        App.db.favoriteGoodsDao().clearAndInsert(goodsList)
    }

    /**
     * Mirrors the favourite insert: the event follows a successful local delete, and the server
     * delete runs separately with its failure only printed.
     */
    fun deleteFavoriteGoods(favoriteGoods: FavoriteGoods) {
        Observable.fromCallable { App.db.favoriteGoodsDao().delete(favoriteGoods) }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe({
                EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE_GOODS))
            }, { it.printStackTrace() })

        NetworkServices.deleteFavoriteGoods(favoriteGoods.promoItemId).subscribe({ }, { it.printStackTrace() })

    }

    fun clearAndInsertMinersOfWeek(bonMinersOfWeekList: List<BonMinerOfWeek>) {
        App.db.bonMinerOfWeekDao().clearAndInsert(bonMinersOfWeekList)
    }

    fun clearAndInsertMinersOfYear(bonMinersOfYearList: List<BonMinerOfYear>) {
        App.db.bonMinerOfYearDao().clearAndInsert(bonMinersOfYearList)
    }

    fun clearAndInsertMiningMethods(bonMinersOfWeekList: List<BonMiningMethod>) {
        App.db.bonMiningMethodDao().clearAndInsert(bonMinersOfWeekList)
    }

    fun getBonMiningMethodsList(): Observable<List<BonMiningMethod>> =
        Observable.fromCallable { App.db.bonMiningMethodDao().getAll() }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .flatMap { Observable.from(it) }
            .filter { it != null }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The Int id is passed to the DAO as its decimal string, so 7 is looked up as "7"; the query
     * runs on the caller's thread.
     */
    fun getBonMiningMethodById(id: Int): BonMiningMethod? = App.db.bonMiningMethodDao().getById("$id")

    /**
     * The result may be null when no shop has this id, and it is delivered on the main thread.
     */
    fun getShopById(id: String): Observable<BonShop?> =
        Observable.fromCallable { App.db.bonShopDao().getById(id) }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
