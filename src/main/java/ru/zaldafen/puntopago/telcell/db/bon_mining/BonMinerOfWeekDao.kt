/*
 * Storage contract for weekly rating entries, with a default replace-all that is built on its own
 * members.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

interface BonMinerOfWeekDao {
    fun getAll(): List<BonMinerOfWeek>

    fun insert(bonMinersOfWeekList: List<BonMinerOfWeek>)

    fun insert(bonMinerOfWeek: BonMinerOfWeek)

    fun deleteAll()

    /**
     * Deletes first, then inserts, so afterwards only the given list is stored; an empty list
     * leaves nothing.
     */
    fun clearAndInsert(bonMinersOfWeekList: List<BonMinerOfWeek>) {
        deleteAll()
        insert(bonMinersOfWeekList)
    }
}
