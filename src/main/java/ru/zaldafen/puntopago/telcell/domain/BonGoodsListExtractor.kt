/*
 * Throws a RuntimeException, rather than returning null, when the response or its payload is
 * missing, so the failure goes to the stream's error handling. Otherwise the list passes through
 * unchanged.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.Goods

import rx.functions.Func1

object BonGoodsListExtractor : Func1<DataResponse<List<Goods>>?, List<Goods>> {

    override fun call(pagedDataResponse: DataResponse<List<Goods>>?): List<Goods> {
        val dataResponse = pagedDataResponse?.dataResponse
        if (dataResponse != null) {
            return dataResponse
        } else {
            throw RuntimeException();
        }
    }

}
