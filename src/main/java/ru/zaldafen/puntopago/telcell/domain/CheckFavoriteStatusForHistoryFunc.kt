/*
 * Reduces the favorite-status reply for a history entry to its isAdded flag. A null reply throws
 * on !!.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.FavoriteStatusForHistoryResponse

import rx.functions.Func1

internal object CheckFavoriteStatusForHistoryFunc : Func1<FavoriteStatusForHistoryResponse, Boolean> {
    override fun call(response: FavoriteStatusForHistoryResponse?): Boolean {
        return response!!.isAdded
    }
}
