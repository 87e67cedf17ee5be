/*
 * Room access to stored shops: replace-on-conflict insert, full listing, lookup by id, and an
 * atomic clear-then-reload.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface BonShopDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bonShopsList: List<BonShop>)

    @Query("DELETE from bon_shop")
    fun deleteAll()

    @Query("SELECT * FROM bon_shop")
    fun getAll(): List<BonShop>

    /**
     * Uses LIKE, so % or _ inside id act as wildcards. With LIMIT 1, it returns null when nothing
     * matches.
     */
    @Query("SELECT * FROM bon_shop WHERE shopId LIKE :id LIMIT 1")
    fun getById(id: String): BonShop?


    @Transaction
    fun clearAndInsert(bonShopsList: List<BonShop>) {
        // Runs inside the transaction, so readers never see the table empty between these two
        // steps.
        deleteAll()
        insert(bonShopsList)
    }
}
