/*
 * Keeps only the history entries whose bonTransId is set and returns them as a new read-only list
 * in input order. An empty input, or one with no such entries, yields an empty list.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.GoodsHistory

import rx.functions.Func1

object BonGoodsHistoryWithTransIdFilter : Func1<List<GoodsHistory>, List<GoodsHistory>> {

    override fun call(goodsHistoryList: List<GoodsHistory>): List<GoodsHistory> {
        val filtered: MutableList<GoodsHistory> = mutableListOf()
        for (goodsHistory in goodsHistoryList) {
            if (goodsHistory.bonTransId != null) {
                filtered.add(goodsHistory)
            }
        }
        return filtered.toList()
    }

}
