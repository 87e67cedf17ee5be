/*
 * Passes the received group list to BonProductsManager.clearAndInsertGroups, without filtering it
 * or checking whether it is empty.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

object BonGroupsListSaver : Action1<List<BonGroup>> {

    override fun call(groups: List<BonGroup>) {
        BonProductsManager.clearAndInsertGroups(groups)
    }

}
