/*
 * Returns the Content payload of a DataResponse unchanged; no null check is done here.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

/**
 * Вытаскивает из DataResponse<Content>
 */

object ContentExtractor : Func1<DataResponse<Content>, Content> {
    override fun call(response: DataResponse<Content>): Content {
        return response.dataResponse
    }
}
