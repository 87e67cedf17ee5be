package ru.zaldafen.puntopago.telcell.db.gift_coupon

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zaldafen.puntopago.telcell.models.Coupon

/**
 * A gift coupon as the server lists it, stored so the gift tab can be shown offline.
 */
@Entity(tableName = "GiftCoupon")
class GiftCoupon(
    @PrimaryKey(autoGenerate = true)
    var giftCouponId: Int
) : Coupon()
