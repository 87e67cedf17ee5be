/*
 * Error fallback for an e-money stream that replaces any error, even a null one, with a newly
 * constructed EmoneyResponseData.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

import rx.functions.Func1

internal object EmoneyErrorFallback : Func1<Throwable?, EmoneyResponseData?> {
    override fun call(throwable: Throwable?) = EmoneyResponseData()
}
