/*
 * Unwraps the goods history list from its response wrapper, returning it as is, possibly null,
 * with no filtering.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.GoodsHistory

import rx.functions.Func1

object BonGoodsHistoryExtractor : Func1<DataResponse<List<GoodsHistory>>, List<GoodsHistory>?> {

    override fun call(dataResponse: DataResponse<List<GoodsHistory>>): List<GoodsHistory>? {
        return dataResponse.dataResponse;
    }

}
