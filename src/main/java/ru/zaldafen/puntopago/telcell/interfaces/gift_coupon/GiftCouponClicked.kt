/*
 * Gift coupon click callback: the coupon itself is always passed, while the button data and
 * product data may each be null.
 */
package ru.zaldafen.puntopago.telcell.interfaces.gift_coupon

import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface GiftCouponClicked {

    fun giftCouponClicked(giftCoupon: GiftCoupon, button: ButtonData?, productData: ProductData?)
}
