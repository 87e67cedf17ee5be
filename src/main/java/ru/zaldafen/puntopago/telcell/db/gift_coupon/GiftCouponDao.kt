/*
 * Room access to stored gift coupons; a refresh goes through clearAndInsert and reads go through
 * getAll.
 */
package ru.zaldafen.puntopago.telcell.db.gift_coupon

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface GiftCouponDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(coupons: List<GiftCoupon>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(coupon: GiftCoupon)

    @Query("DELETE FROM giftcoupon")
    fun deleteAll()

    @Query("SELECT * FROM giftcoupon")
    fun getAll(): List<GiftCoupon>

    /**
     * Replaces every stored coupon in one transaction.
     */
    @Transaction
    fun clearAndInsert(coupons: List<GiftCoupon>) {
        // Both inserts abort on a key clash, so old rows go first. A failing insert rolls back the
        // delete.
        deleteAll()
        insert(coupons)
    }
}
