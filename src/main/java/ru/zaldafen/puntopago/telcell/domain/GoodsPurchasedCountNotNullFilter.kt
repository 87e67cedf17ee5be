/*
 * Removes null entries from a purchased-count list, keeping order; an all-null list gives an empty
 * one.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

import rx.functions.Func1

object GoodsPurchasedCountNotNullFilter :
        Func1<List<GoodsPurchasedCount>, List<GoodsPurchasedCount>> {
    override fun call(list: List<GoodsPurchasedCount>): List<GoodsPurchasedCount> {
        return list.filterNotNull()
    }
}
