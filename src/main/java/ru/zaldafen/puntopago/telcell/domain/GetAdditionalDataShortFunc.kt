/*
 * Unwraps AdditionalData from its DataResponse envelope, the same way as GetAdditionalDataFunc;
 * null means no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

internal object GetAdditionalDataShortFunc : Func1<DataResponse<AdditionalData>, AdditionalData?> {
    override fun call(response: DataResponse<AdditionalData>): AdditionalData? {
        return response.dataResponse
    }

}
