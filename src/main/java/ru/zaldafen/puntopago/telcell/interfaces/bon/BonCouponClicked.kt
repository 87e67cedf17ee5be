/*
 * Callback that receives the GoodsHistory entry behind a clicked bon coupon.
 */
package ru.zaldafen.puntopago.telcell.interfaces.bon

import ru.zaldafen.puntopago.telcell.models.GoodsHistory

interface BonCouponClicked {

    fun bonCouponClicked(bonGoods: GoodsHistory)
}
