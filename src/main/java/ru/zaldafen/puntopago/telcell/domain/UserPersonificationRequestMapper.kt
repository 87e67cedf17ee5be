/*
 * Extracts the UserPersonificationRequest from a DataResponse and never returns null.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.UserPersonificationResponse

import rx.functions.Func1

object UserPersonificationRequestMapper : Func1<DataResponse<UserPersonificationResponse>, UserPersonificationRequest> {
    override fun call(response: DataResponse<UserPersonificationResponse>): UserPersonificationRequest {
        // If dataResponse or its request is null, a default request is built with 1 as the first
        // argument, seven nulls and 0 as the last argument.
        return response.dataResponse?.userPersonificationRequest ?: UserPersonificationRequest(1, null, null, null, null, null, null, null, 0)
    }
}
