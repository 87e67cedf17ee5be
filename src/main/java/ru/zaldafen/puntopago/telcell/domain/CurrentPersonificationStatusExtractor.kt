/*
 * Returns the CurrentPersonificationStatus payload of a DataResponse; the return type of call is
 * inferred from dataResponse, and no null check is made.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus

import rx.functions.Func1

/**
 * Извлекает dataResponse из ответа сервера
 */
object CurrentPersonificationStatusExtractor : Func1<DataResponse<CurrentPersonificationStatus>,
        CurrentPersonificationStatus> {

    override fun call(response: DataResponse<CurrentPersonificationStatus>) =
            response.dataResponse
}
