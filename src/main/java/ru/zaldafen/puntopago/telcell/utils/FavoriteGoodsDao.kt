/*
 * Storage contract for favorite goods. Implementers supply insert, delete and read, and
 * clearAndInsert replaces the whole set by deleting everything and then inserting the given list.
 */
package ru.zaldafen.puntopago.telcell.utils

import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

interface FavoriteGoodsDao {

    fun insert(favoriteGoodsList: List<FavoriteGoods>)

    fun insert(favoriteGoods: FavoriteGoods)

    fun delete(favoriteGoods: FavoriteGoods)

    fun deleteAll()

    fun getAll(): List<FavoriteGoods>

    fun clearAndInsert(goodsList: List<FavoriteGoods>) {
        deleteAll()
        insert(goodsList)
    }
}
