/*
 * Throws a BonException when a delete-referral response's isSuccess is false; a successful
 * response passes with no effect.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.exception.BonException
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralResponse

import rx.functions.Action1

internal object DeleteReferralFriendAction : Action1<DeleteReferralResponse> {
    override fun call(response: DeleteReferralResponse) {
        if (!response.isSuccess) {
            throw BonException("remove referal error")
        }
    }

}
