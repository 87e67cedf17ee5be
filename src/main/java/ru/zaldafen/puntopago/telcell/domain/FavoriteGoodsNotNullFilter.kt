/*
 * Drops null elements the list may still hold at runtime, keeping order: [a, null, b] becomes [a,
 * b].
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

import rx.functions.Func1

/**
 * убирает null из списка
 */

object FavoriteGoodsNotNullFilter : Func1<List<FavoriteGoods>, List<FavoriteGoods>> {
    override fun call(list: List<FavoriteGoods>): List<FavoriteGoods> {
        return list.filterNotNull()
    }
}
