/*
 * Unwraps BonWheelOfFortuneItemsResponse from a DataResponse envelope, so an RxJava chain loading
 * the wheel items emits the items response object rather than the wrapper.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneItemsResponse

import rx.functions.Func1

object WheelOfFortuneItemsMapper : Func1<DataResponse<BonWheelOfFortuneItemsResponse>, BonWheelOfFortuneItemsResponse> {
    override fun call(response: DataResponse<BonWheelOfFortuneItemsResponse>): BonWheelOfFortuneItemsResponse {
        return response.dataResponse
    }
}
