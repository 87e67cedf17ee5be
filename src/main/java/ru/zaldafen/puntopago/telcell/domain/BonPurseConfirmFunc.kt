/*
 * Returns the purse-confirm payload held inside the DataResponse. The payload can be null, but the
 * envelope cannot.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonPurseConfirmResponse

import rx.functions.Func1

internal object BonPurseConfirmFunc : Func1<DataResponse<BonPurseConfirmResponse>, BonPurseConfirmResponse> {
    override fun call(response: DataResponse<BonPurseConfirmResponse>?): BonPurseConfirmResponse? {
        return response!!.dataResponse
    }
}
