/*
 * Maps a shared-bonus-card server reply to a Boolean in an RxJava chain. A null reply fails on the
 * !! dereference. A payload that reports failure and carries an error raises
 * UnsupportedOperationException with the localized retry-later text.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardResponse

import rx.functions.Func1

internal object AcceptSharedBonusCardFunc : Func1<DataResponse<ShareBonusCardResponse>, Boolean> {
    override fun call(response: DataResponse<ShareBonusCardResponse>?): Boolean {
        if (response!!.dataResponse != null) {
            if (!response.dataResponse.isSuccess && response.dataResponse.error != null) {
                throw UnsupportedOperationException(Strings.getInstance().errorRepeatLater())
            }
        }
        throw UnsupportedOperationException(Strings.getInstance().errorRepeatLater())
    }
}
