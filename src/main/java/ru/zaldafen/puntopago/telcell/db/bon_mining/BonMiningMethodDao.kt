/*
 * Storage contract for bon-mining methods, with lookup by a String id and a default replace-all.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

interface BonMiningMethodDao {
    fun getAll(): List<BonMiningMethod>

    fun insert(bonMiningMethodsList: List<BonMiningMethod>)

    fun getById(id: String): BonMiningMethod?

    fun deleteAll()

    /**
     * Clears the stored methods before inserting, so the given list fully replaces them.
     */
    fun clearAndInsert(bonMiningMethodsList: List<BonMiningMethod>) {
        deleteAll()
        insert(bonMiningMethodsList)
    }
}
