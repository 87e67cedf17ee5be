/*
 * Side-effect step that passes a shop list to BonProductsManager.clearAndInsertShops and returns
 * nothing.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

/**
 * Кладет в бд магазины
 */

internal object ShopsListInserter : Action1<List<BonShop>> {
    override fun call(shops: List<BonShop>) {
        BonProductsManager.clearAndInsertShops(shops)
    }
}
