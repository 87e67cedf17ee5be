/*
 * Pulls the Content payload out of a DataResponse unchanged and without checks, so callers must
 * handle null.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object BonBingOfferExtractor : Func1<DataResponse<Content>, Content?> {

    override fun call(dataResponse: DataResponse<Content>): Content? {
        return dataResponse.dataResponse;
    }

}
