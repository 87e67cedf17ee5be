/*
 * Returns the purchased-count list of a DataResponse as is; the nullable return type of call is
 * inferred from dataResponse.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.GoodsPurchasedCount

import rx.functions.Func1

object GoodsPurchasedCountExtractor : Func1<DataResponse<List<GoodsPurchasedCount>>, List<GoodsPurchasedCount>?> {
    override fun call(response: DataResponse<List<GoodsPurchasedCount>>) = response.dataResponse
}
