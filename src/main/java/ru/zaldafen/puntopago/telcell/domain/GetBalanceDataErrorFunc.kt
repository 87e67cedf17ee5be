/*
 * Maps any error to a null balance list, which BalanceDataCallback answers with the stored
 * balance.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.balance.BalanceData

import rx.functions.Func1

internal object GetBalanceDataErrorFunc : Func1<Throwable, ArrayList<BalanceData>?> {
    override fun call(e: Throwable): ArrayList<BalanceData>? {
        return null
    }
}
