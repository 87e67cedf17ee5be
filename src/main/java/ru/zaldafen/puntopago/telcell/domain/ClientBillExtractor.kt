/*
 * Returns the ClientBill payload of a DataResponse unchanged, with no null check or conversion.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

/**
 * Вытаскивает счёт
 */

object ClientBillExtractor : Func1<DataResponse<ClientBill>, ClientBill> {
    override fun call(response: DataResponse<ClientBill>): ClientBill {
        return response.dataResponse
    }
}
