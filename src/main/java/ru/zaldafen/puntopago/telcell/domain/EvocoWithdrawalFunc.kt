/*
 * Unwraps an EvocoWithdrawalResponse from its DataResponse envelope, returning null when the
 * envelope carries no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.EvocoWithdrawalResponse

import rx.functions.Func1

internal object EvocoWithdrawalFunc : Func1<DataResponse<EvocoWithdrawalResponse>, EvocoWithdrawalResponse?> {
    override fun call(response: DataResponse<EvocoWithdrawalResponse>): EvocoWithdrawalResponse? {
        return response.dataResponse
    }

}
