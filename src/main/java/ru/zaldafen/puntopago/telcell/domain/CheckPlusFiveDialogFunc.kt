/*
 * Extracts the check Result from its DataResponse envelope. CheckPlusFiveDialogResultFunc reads
 * that type's isSuccess flag.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result

import rx.functions.Func1

internal object CheckPlusFiveDialogFunc : Func1<DataResponse<Result>, Result> {
    override fun call(response: DataResponse<Result>?): Result? {
        return response!!.dataResponse
    }
}
