/*
 * Reports whether unlinking succeeded: a ResultResponse.result equal to 0 maps to true, and
 * anything else maps to false.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.ResultResponse

import rx.functions.Func1

object UnlinkCreditCardMapper : Func1<ResultResponse, Boolean> {
    override fun call(response: ResultResponse): Boolean {
        return response.result == 0
    }
}
