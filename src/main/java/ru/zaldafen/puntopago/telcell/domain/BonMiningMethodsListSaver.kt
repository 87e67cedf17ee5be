/*
 * Calls BonProductsManager.clearAndInsertMiningMethods only when the list is non-null and
 * non-empty. A null or empty result makes no call at all.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

object BonMiningMethodsListSaver : Action1<List<BonMiningMethod>?> {

    override fun call(miningMethods: List<BonMiningMethod>?) {
        if (!miningMethods.isNullOrEmpty()) {
            BonProductsManager.clearAndInsertMiningMethods(miningMethods)
        }
    }

}
