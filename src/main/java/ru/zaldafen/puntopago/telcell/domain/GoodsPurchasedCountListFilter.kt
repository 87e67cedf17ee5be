/*
 * Keeps only the GoodsPurchasedCount entries whose id is not null, in their original order, as a
 * new list.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

import rx.functions.Func1

object GoodsPurchasedCountListFilter: Func1<List<GoodsPurchasedCount>, List<GoodsPurchasedCount>> {
    override fun call(list: List<GoodsPurchasedCount>?): List<GoodsPurchasedCount> {
        // A null list is not accepted here: the !! makes the call throw.
        return list!!.filter { inventory -> inventory.id != null }
    }
}
