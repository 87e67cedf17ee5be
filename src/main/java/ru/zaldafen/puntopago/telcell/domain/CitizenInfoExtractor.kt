/*
 * Returns the CitizenInfo payload held in a DataResponse unchanged, doing no null check, so any
 * null reaches the next step.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.CitizenInfo
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

/**
 * Вытаскивает CitizenInfo из ответа сервера
 */
object CitizenInfoExtractor : Func1<DataResponse<CitizenInfo>, CitizenInfo> {
    override fun call(response: DataResponse<CitizenInfo>): CitizenInfo {
        return response.dataResponse
    }
}
