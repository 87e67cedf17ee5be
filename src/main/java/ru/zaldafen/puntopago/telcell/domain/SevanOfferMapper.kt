/*
 * Maps a DataResponse carrying Content to that Content, as an RxJava Func1 used in a map.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Content
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

object SevanOfferMapper : Func1<DataResponse<Content>, Content> {
    override fun call(response: DataResponse<Content>): Content {
        return response.dataResponse
    }
}
