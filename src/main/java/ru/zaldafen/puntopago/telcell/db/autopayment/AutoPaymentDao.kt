/*
 * Room data access for the auto_payment_state table: reading all rows, upserting one or many,
 * deleting by id or entirely, and replacing the whole table in one step.
 */
package ru.zaldafen.puntopago.telcell.db.autopayment

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface AutoPaymentDao {
    @Query("SELECT * FROM auto_payment_state")
    fun getAll(): List<AutoPaymentState>

    /**
     * REPLACE also drops an older row holding the same service and product key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(state: AutoPaymentState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(states: List<AutoPaymentState>)

    @Query("DELETE FROM auto_payment_state WHERE id = :id")
    fun delete(id: Long)

    @Query("DELETE FROM auto_payment_state")
    fun deleteAll()

    /**
     * deleteAll and insert run inside one transaction, so if insert throws, the deletion is rolled
     * back and the old rows remain.
     */
    @Transaction
    fun clearAndInsert(states: List<AutoPaymentState>) {
        deleteAll()
        insert(states)
    }
}
