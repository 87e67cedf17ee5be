/*
 * Unwraps the Result payload of a DataResponse for an RxJava map step, so subscribers receive the
 * Result object rather than the envelope.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.checkResponse.Result

import rx.functions.Func1

object SendRefusePlayWofMapper : Func1<DataResponse<Result>, Result> {
    override fun call(response: DataResponse<Result>): Result {
        return response.dataResponse
    }
}
