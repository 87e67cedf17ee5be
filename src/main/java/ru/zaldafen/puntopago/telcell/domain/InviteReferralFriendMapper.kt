/*
 * Extracts the InviteReferralFriendResponse carried in a DataResponse, so an RxJava chain can map
 * the envelope straight to the referral invite result it holds.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.referral.InviteReferralFriendResponse

import rx.functions.Func1

object InviteReferralFriendMapper : Func1<DataResponse<InviteReferralFriendResponse>, InviteReferralFriendResponse> {
    override fun call(response: DataResponse<InviteReferralFriendResponse>): InviteReferralFriendResponse {
        return response.dataResponse
    }
}
