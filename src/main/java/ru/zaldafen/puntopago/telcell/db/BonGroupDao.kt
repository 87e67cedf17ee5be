/*
 * Room access to stored groups. clearAndInsert swaps the whole set in one transaction, so a
 * failing insert also rolls back the delete.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface BonGroupDao {
    /**
     * With REPLACE, a row whose key is already present is overwritten, so the later duplicate
     * wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bonGroupsList: List<BonGroup>)

    @Query("DELETE from BonGroupDb")
    fun deleteAll()

    @Transaction
    fun clearAndInsert(bonGroupsList: List<BonGroup>) {
        deleteAll()
        insert(bonGroupsList)
    }

    @Query("SELECT * FROM BonGroupDb")
    fun getAll(): List<BonGroup>
}
