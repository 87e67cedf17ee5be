/*
 * Takes the BonWheelOfFortuneWinning out of its DataResponse envelope as an RxJava Func1, handing
 * subscribers the winning payload with no checks applied.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonWheelOfFortuneWinning

import rx.functions.Func1

object WheelOfFortuneWinningMapper : Func1<DataResponse<BonWheelOfFortuneWinning>, BonWheelOfFortuneWinning> {
    override fun call(response: DataResponse<BonWheelOfFortuneWinning>): BonWheelOfFortuneWinning {
        return response.dataResponse
    }
}
