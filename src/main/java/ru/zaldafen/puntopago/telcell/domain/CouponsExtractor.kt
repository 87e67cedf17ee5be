/*
 * Returns the data list of a CouponsDataResponse as the coupon list, without copying or filtering
 * it.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.CouponsDataResponse

import rx.functions.Func1

/**
 * Вытаскивает список купонов из ответа
 */

object CouponsExtractor : Func1<CouponsDataResponse, List<Coupon>> {
    override fun call(dataResponse: CouponsDataResponse): List<Coupon> {
        return dataResponse.data
    }
}
