/*
 * Declares the callback that reports a clicked coupon together with its optional button and
 * product data.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface CouponClicked {
    fun couponClicked(item: Coupon, button: ButtonData?, productData: ProductData?)
}
