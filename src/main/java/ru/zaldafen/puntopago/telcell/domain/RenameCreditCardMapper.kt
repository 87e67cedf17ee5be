/*
 * Turns a ResultResponse into a success flag: result 0 gives true, any other value gives false.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.ResultResponse

import rx.functions.Func1

object RenameCreditCardMapper : Func1<ResultResponse, Boolean> {
    override fun call(response: ResultResponse): Boolean {
        return response.result == 0
    }
}
