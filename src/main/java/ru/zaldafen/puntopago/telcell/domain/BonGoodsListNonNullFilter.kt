/*
 * Builds a read-only copy of the goods list with null entries dropped and the order kept.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Goods

import rx.functions.Func1

object BonGoodsListNonNullFilter : Func1<List<Goods>, List<Goods>> {

    override fun call(goodsList: List<Goods>): List<Goods> {
        val filtered: MutableList<Goods> = mutableListOf()
        for (goods in goodsList) {
            // Goods is typed non-null, but a list from Java code may still hold nulls.
            if (goods != null) {
                filtered.add(goods)
            }
        }
        return filtered.toList()
    }

}
