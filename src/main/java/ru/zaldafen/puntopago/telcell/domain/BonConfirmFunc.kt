/*
 * Extracts the bon confirmation payload from its DataResponse envelope. A null envelope throws on
 * !!.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionConfirm

import rx.functions.Func1

internal object BonConfirmFunc: Func1<DataResponse<BonTransactionConfirm>, BonTransactionConfirm> {
    override fun call(t: DataResponse<BonTransactionConfirm>?): BonTransactionConfirm? {
        return t!!.dataResponse
    }
}
