/*
 * Unwraps a BonActiveCouponsResponse from its DataResponse envelope, returning null when the
 * envelope carries no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonActiveCouponsResponse

import rx.functions.Func1

internal object GetActiveBonCouponsFunc : Func1<DataResponse<BonActiveCouponsResponse>, BonActiveCouponsResponse?> {
    override fun call(response: DataResponse<BonActiveCouponsResponse>): BonActiveCouponsResponse? {
        return response.dataResponse
    }

}
