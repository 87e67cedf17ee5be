/*
 * Returns the gift coupon list from a DataResponse unchanged; the result is nullable and no check
 * is done, so null reaches the next step.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

/**
 * Извлекает подарочные купоны из ответа сервера
 */
object GiftCouponsExtractor : Func1<DataResponse<List<GiftCoupon>>, List<GiftCoupon>?> {
    override fun call(giftCouponsResponse: DataResponse<List<GiftCoupon>>): List<GiftCoupon>? {
        return giftCouponsResponse.dataResponse
    }
}
