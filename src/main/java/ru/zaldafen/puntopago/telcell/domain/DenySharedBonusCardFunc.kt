/*
 * Reduces a deny-shared-card response, typed as DeleteBonusCardResponse, to its isSuccess flag.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DeleteBonusCardResponse

import rx.functions.Func1

internal object DenySharedBonusCardFunc : Func1<DeleteBonusCardResponse, Boolean> {
    override fun call(response: DeleteBonusCardResponse): Boolean {
        return response.isSuccess
    }

}
