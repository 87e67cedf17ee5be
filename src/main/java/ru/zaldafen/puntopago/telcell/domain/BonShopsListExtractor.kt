/*
 * Returns the shop list from the response wrapper as is, which may be null, with no null check or
 * filtering.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object BonShopsListExtractor : Func1<DataResponse<List<BonShop>>, List<BonShop>?> {

    override fun call(dataResponse: DataResponse<List<BonShop>>): List<BonShop>? {
        return dataResponse.dataResponse;
    }

}
