/*
 * Error handler for an Rx subscription that only prints the throwable's stack trace.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import rx.functions.Action1

internal object CreditInfoErrorAction : Action1<Throwable> {
    override fun call(throwable: Throwable) = throwable.printStackTrace()
}
