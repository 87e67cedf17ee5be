/*
 * Unwraps a DeleteReferralResponse from its DataResponse envelope, whose success
 * DeleteReferralFriendAction can then check; null means no payload.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.referral.DeleteReferralResponse

import rx.functions.Func1

internal object DeleteReferralFriendFunc : Func1<DataResponse<DeleteReferralResponse>, DeleteReferralResponse?> {
    override fun call(response: DataResponse<DeleteReferralResponse>): DeleteReferralResponse? {
        return response.dataResponse
    }

}
