/*
 * Returns the Content payload of a DataResponse unchanged, doing the same as ContentExtractor;
 * there is no null check.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

/**
 * Извлекает данные информации о кредите
 */
object CreditInfoExtractor : Func1<DataResponse<Content>, Content> {
    override fun call(response: DataResponse<Content>): Content {
        return response.dataResponse
    }
}
