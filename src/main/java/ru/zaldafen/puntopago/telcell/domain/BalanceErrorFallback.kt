/*
 * Turns any error into a null balance, so a stream can emit null in place of failing.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.balance.BalanceData

import rx.functions.Func1

object BalanceErrorFallback : Func1<Throwable, BalanceData?> {

    override fun call(t: Throwable): BalanceData? {
        return null;
    }

}
