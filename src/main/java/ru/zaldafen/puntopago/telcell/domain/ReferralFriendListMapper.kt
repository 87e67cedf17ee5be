/*
 * Pulls the ReferralListResponse out of a DataResponse envelope, letting an RxJava chain emit the
 * referral friend list result instead of the wrapper.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.referral.ReferralListResponse

import rx.functions.Func1

object ReferralFriendListMapper : Func1<DataResponse<ReferralListResponse>, ReferralListResponse> {
    override fun call(response: DataResponse<ReferralListResponse>): ReferralListResponse {
        return response.dataResponse
    }
}
