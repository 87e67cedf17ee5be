/*
 * Keeps only goods whose promoItemId is set, in their order; a list with no such goods gives an
 * empty list.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods

import rx.functions.Func1

/**
 * фильтрует только бонусные товары
 */

object FavoriteGoodsPromoFilter : Func1<List<FavoriteGoods>, List<FavoriteGoods>> {
    override fun call(goodsList: List<FavoriteGoods>): List<FavoriteGoods> {
        return goodsList.filter { it.promoItemId != null }
    }
}
