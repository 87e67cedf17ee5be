/*
 * Unwraps the GlobalCreditResponse payload from its DataResponse envelope as an RxJava Func1 for a
 * map step, returning the payload as is.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.fragments.global_credit.GlobalCreditResponse
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object GlobalCreditMapper : Func1<DataResponse<GlobalCreditResponse>, GlobalCreditResponse> {
    override fun call(response: DataResponse<GlobalCreditResponse>): GlobalCreditResponse {
        return response.dataResponse
    }
}
