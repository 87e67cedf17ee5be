/*
 * Emits only the shops that have at least one stored goods item with the same shopId.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.db.BonShop

import rx.Observable
import rx.functions.Func1

object BonShopsWithGoodsFetcher : Func1<List<BonShop>, Observable<List<BonShop>>> {

    override fun call(shops: List<BonShop>?): Observable<List<BonShop>> {
            // Both the database read and the !! on shops run at subscription time, so a null list
            // surfaces as an error in the stream rather than in this call.
            return Observable.fromCallable { App.db.goodsDao().getAll() }
                    .map { goods ->
                        shops!!.filter { shop ->
                            goods.any { it.shopId == shop.shopId }
                        }
                    }
        }

}
