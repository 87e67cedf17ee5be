/*
 * Unwraps a CustomScenarioResponse from its DataResponse envelope, returning null when the
 * envelope carries no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

internal object CustomArmenianMobileFunc : Func1<DataResponse<CustomScenarioResponse>, CustomScenarioResponse?> {
    override fun call(t: DataResponse<CustomScenarioResponse>): CustomScenarioResponse? {
        return t.dataResponse
    }
}
