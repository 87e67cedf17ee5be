/*
 * Unwraps the weekly rating from its response wrapper and passes a missing payload through as
 * null.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating

import rx.functions.Func1

object BonMinersOfWeekExtractor : Func1<DataResponse<BonWeekRating>, BonWeekRating?> {

    override fun call(dataResponse: DataResponse<BonWeekRating>): BonWeekRating? {
        return dataResponse.dataResponse
    }

}
