/*
 * Unwraps an InecoSelectorCustomApiResponse from its DataResponse envelope, returning null when
 * the envelope carries no payload at all.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ineco.InecoSelectorCustomApiResponse

import rx.functions.Func1

internal object CustomApiRequestFunc : Func1<DataResponse<InecoSelectorCustomApiResponse>, InecoSelectorCustomApiResponse?> {
    override fun call(t: DataResponse<InecoSelectorCustomApiResponse>): InecoSelectorCustomApiResponse? {
        return t.dataResponse
    }

}
