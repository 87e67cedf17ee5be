/*
 * Card-to-card counterpart of ConfirmBillPaymentFunc with the same logic. A successful reply has
 * data.result overwritten with 0 before that same object is returned. A failed reply's data is
 * returned untouched.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.EmoneyConfirmResponse
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData

import rx.functions.Func1

internal object ConfirmCardToCardTransferFunc : Func1<EmoneyConfirmResponse, EmoneyConfirmResponseData> {
    override fun call(response: EmoneyConfirmResponse?): EmoneyConfirmResponseData? {
        return if (response!!.isSuccess) {
            response.data.result = 0
            response.data
        } else {
            response.data
        }
    }
}
