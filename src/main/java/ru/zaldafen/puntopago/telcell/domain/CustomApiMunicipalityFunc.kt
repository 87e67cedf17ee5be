/*
 * Unwraps a MunicipalityResponse from its DataResponse envelope, the same way as
 * CustomApiGeneralFunc, returning null when there is no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityResponse

import rx.functions.Func1

internal object CustomApiMunicipalityFunc : Func1<DataResponse<MunicipalityResponse>, MunicipalityResponse?> {
    override fun call(t: DataResponse<MunicipalityResponse>): MunicipalityResponse? {
        return t.dataResponse
    }

}
