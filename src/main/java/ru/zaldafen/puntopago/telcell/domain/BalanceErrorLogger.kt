/*
 * Error callback that only prints the throwable's stack trace and does nothing else.
 */
package ru.zaldafen.puntopago.telcell.domain

import rx.functions.Action1

object BalanceErrorLogger : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
