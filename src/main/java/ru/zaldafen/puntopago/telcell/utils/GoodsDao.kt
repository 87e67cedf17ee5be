/*
 * Declares storage for Goods, with synchronous, Single and Flowable reads. clearAndInsert replaces
 * the stored set.
 */
package ru.zaldafen.puntopago.telcell.utils

import io.reactivex.Flowable
import io.reactivex.Single
import ru.zaldafen.puntopago.telcell.models.Goods

interface GoodsDao {
    fun deleteAll()
    fun insert(goodsList: List<Goods>)
    fun getAll(): List<Goods>
    fun getAllSingle(): Single<List<Goods>>
    fun getAllObs(): Flowable<List<Goods>>
    fun getById(id: String): Goods?

    fun clearAndInsert(goodsList: List<Goods>) {
        // Deleting first makes the new list replace the old one rather than merge with it.
        deleteAll()
        insert(goodsList)
    }
}
