/*
 * Returns the yearly rating payload of the response unchanged. It may be null, since nothing here
 * checks it.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating

import rx.functions.Func1

object BonMinersOfYearExtractor : Func1<DataResponse<BonYearRating>, BonYearRating?> {

    override fun call(dataResponse: DataResponse<BonYearRating>): BonYearRating? {
        return dataResponse.dataResponse;
    }

}
