package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonShop

import rx.functions.Action1

object BonShopsListNonNullFilter : Action1<List<BonShop>> {

    override fun call(shops: List<BonShop>) {
        val filtered: MutableList<BonShop> = mutableListOf()
        for (shop in shops) {
            // Null elements can still appear when the list is built by Java code.
            if (shop != null) {
                filtered.add(shop)
            }
        }
        // The filtered copy is discarded; the incoming list is left unchanged
        filtered.toList()
    }

}
