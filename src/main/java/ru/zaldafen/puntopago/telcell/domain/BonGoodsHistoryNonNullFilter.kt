/*
 * Returns a read-only copy of the history list without null entries, in the original order.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.GoodsHistory

import rx.functions.Func1

object BonGoodsHistoryNonNullFilter : Func1<List<GoodsHistory>, List<GoodsHistory>> {

    override fun call(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        val filtered: MutableList<GoodsHistory> = mutableListOf()
        for (goodsHistory in goodsHistoryList) {
            // The element type says non-null, but a list filled from Java code can still contain
            // nulls.
            if (goodsHistory != null) {
                filtered.add(goodsHistory)
            }
        }
        return filtered.toList()
    }

}
