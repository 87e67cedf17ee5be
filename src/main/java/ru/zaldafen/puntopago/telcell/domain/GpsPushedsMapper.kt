/*
 * Unwraps the ShopLocation list from a DataResponse envelope as an RxJava Func1, passing the
 * payload list on without filtering it.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ShopLocation

import rx.functions.Func1

object GpsPushedsMapper : Func1<DataResponse<List<ShopLocation>>, List<ShopLocation>> {
    override fun call(response: DataResponse<List<ShopLocation>>): List<ShopLocation> {
        return response.dataResponse
    }
}
