/*
 * Returns the favorite goods list from a DataResponse as is; the result is nullable, so a missing
 * list is passed on, not rejected.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

import rx.functions.Func1

/**
 * Вытаскивает избранные товары из ответа сервера
 */
object FavoriteGoodsDataExtractor : Func1<DataResponse<List<FavoriteGoods>>, List<FavoriteGoods>?> {
    override fun call(it: DataResponse<List<FavoriteGoods>>): List<FavoriteGoods>? {
        return it.dataResponse
    }
}
