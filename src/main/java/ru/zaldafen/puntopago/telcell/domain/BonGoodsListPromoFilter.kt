/*
 * Narrows a goods list to the items that have a promoItemId and returns a new read-only list in
 * the original order. The input list is not modified.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Goods

import rx.functions.Func1

object BonGoodsListPromoFilter : Func1<List<Goods>, List<Goods>> {

    override fun call(goodsList: List<Goods>): List<Goods> {
        val filtered: MutableList<Goods> = mutableListOf()
        for (goods in goodsList) {
            if (goods.promoItemId != null) {
                filtered.add(goods)
            }
        }
        return filtered.toList()
    }

}
