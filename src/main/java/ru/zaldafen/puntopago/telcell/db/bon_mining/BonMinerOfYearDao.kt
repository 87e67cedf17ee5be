/*
 * Storage contract for yearly rating entries, with a default replace-all that is built on its own
 * members.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

interface BonMinerOfYearDao {
    fun getAll(): List<BonMinerOfYear>

    fun insert(bonMinersOfYearList: List<BonMinerOfYear>)

    fun insert(bonMinerOfYear: BonMinerOfYear)

    fun deleteAll()

    /**
     * Runs deleteAll before insert, so the old entries never mix with the new ones; an empty list
     * clears everything.
     */
    fun clearAndInsert(bonMinersOfYearList: List<BonMinerOfYear>) {
        deleteAll()
        insert(bonMinersOfYearList)
    }
}
