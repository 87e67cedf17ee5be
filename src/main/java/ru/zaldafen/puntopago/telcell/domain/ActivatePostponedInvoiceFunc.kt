/*
 * Unwraps the postponed-invoice activation payload from its DataResponse envelope for an Rx map
 * step. The payload may be null, but a null envelope throws on the !! dereference.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.ActivatePostponedInvoiceResponse
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

internal object ActivatePostponedInvoiceFunc : Func1<DataResponse<ActivatePostponedInvoiceResponse>, ActivatePostponedInvoiceResponse> {
    override fun call(response: DataResponse<ActivatePostponedInvoiceResponse>?): ActivatePostponedInvoiceResponse? {
        return response!!.dataResponse
    }
}
