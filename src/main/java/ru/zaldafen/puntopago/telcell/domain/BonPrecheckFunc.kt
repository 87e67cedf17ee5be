/*
 * Unwraps the bon precheck payload from the DataResponse envelope. The result may be null, but a
 * null envelope throws.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonTransactionPrecheck

import rx.functions.Func1

internal object BonPrecheckFunc : Func1<DataResponse<BonTransactionPrecheck>, BonTransactionPrecheck>{
    override fun call(response: DataResponse<BonTransactionPrecheck>?): BonTransactionPrecheck? {
        return response!!.dataResponse
    }
}
