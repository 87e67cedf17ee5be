/*
 * Returns the ExpressPaymentResponse payload of a DataResponse unchanged, in the type that
 * ExpressPaymentListMapper takes as input.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ExpressPaymentResponse

import rx.functions.Func1

/**
 * Вытаскивает Express Платежи
 */

object ExpressPaymentResponseExtractor : Func1<DataResponse<ExpressPaymentResponse>, ExpressPaymentResponse> {
    override fun call(response: DataResponse<ExpressPaymentResponse>): ExpressPaymentResponse {
        return response.dataResponse
    }
}
