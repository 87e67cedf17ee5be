package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonGroup

import rx.functions.Action1

object BonGroupsListNonNullFilter : Action1<List<BonGroup>> {

    override fun call(groups: List<BonGroup>) {
        val filtered: MutableList<BonGroup> = mutableListOf()
        for (group in groups) {
            // Null elements can still appear when the list is built by Java code.
            if (group != null) {
                filtered.add(group)
            }
        }
        // The filtered copy is discarded; the incoming list is left unchanged
        filtered.toList()
    }

}
