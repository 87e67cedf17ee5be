/*
 * Side-effect step that passes a favorite goods list to
 * BonProductsManager.clearAndInsertFavoriteGoods and emits nothing back.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

internal object FavoriteGoodsListSaver : Action1<List<FavoriteGoods>> {
    override fun call(t: List<FavoriteGoods>) {
        BonProductsManager.clearAndInsertFavoriteGoods(t)
    }
}
