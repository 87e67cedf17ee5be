/*
 * Decides whether the wheel can be played: the result is true only when the payload's result
 * equals 0.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.WheelOfFortuneAvailableResponse

import rx.functions.Func1

object WheelPlayingAvailableMapper : Func1<DataResponse<WheelOfFortuneAvailableResponse>, Boolean> {
    override fun call(response: DataResponse<WheelOfFortuneAvailableResponse>): Boolean {
        // A null result falls back to false through the elvis operator.
        return response.dataResponse.result?.equals(0) ?: false
    }
}
