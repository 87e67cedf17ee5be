/*
 * Reduces a single bill-cancel reply to its success flag. A null reply throws on !!.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.CancelPaymentBillResponse

import rx.functions.Func1

internal object CancelPaymentBillFunc : Func1<CancelPaymentBillResponse, Boolean> {
    override fun call(t: CancelPaymentBillResponse?): Boolean {
        return t!!.isSuccess
    }
}
