/*
 * Unwraps the license payload from its DataResponse envelope. The payload may be null, while a
 * null envelope throws.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.LicenseResponse

import rx.functions.Func1

internal object CheckLicenseFunc : Func1<DataResponse<LicenseResponse>, LicenseResponse> {
    override fun call(response: DataResponse<LicenseResponse>?): LicenseResponse? {
        return response!!.dataResponse
    }
}
