/*
 * Reduces a check Result to its isSuccess flag. A null Result throws on !!.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.checkResponse.Result

import rx.functions.Func1

internal object CheckPlusFiveDialogResultFunc : Func1<Result, Boolean> {
    override fun call(result: Result?): Boolean {
        return result!!.isSuccess
    }
}
