/*
 * Unwraps a PaymentHistoryItem from its DataResponse envelope, returning null when the envelope
 * carries no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem

import rx.functions.Func1

internal object GetArmServicesCheckInfoFunc : Func1<DataResponse<PaymentHistoryItem>, PaymentHistoryItem?> {
    override fun call(response: DataResponse<PaymentHistoryItem>): PaymentHistoryItem? {
        return response.dataResponse
    }

}
