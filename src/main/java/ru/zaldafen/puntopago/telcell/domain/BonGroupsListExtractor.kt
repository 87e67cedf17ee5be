/*
 * Returns the group list carried in the response exactly as received, possibly null, with no
 * filtering.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object BonGroupsListExtractor : Func1<DataResponse<List<BonGroup>>, List<BonGroup>?> {

    override fun call(dataResponse: DataResponse<List<BonGroup>>): List<BonGroup>? {
        return dataResponse.dataResponse;
    }

}
