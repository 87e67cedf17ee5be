/*
 * Maps a RequestResultResponse to true only when result equals 0; a null result gives false.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.RequestResultResponse

import rx.functions.Func1

object WeekWinnerDecisionMapper : Func1<RequestResultResponse, Boolean> {
    override fun call(response: RequestResultResponse): Boolean {
        return response.result?.equals(0) ?: false
    }
}
