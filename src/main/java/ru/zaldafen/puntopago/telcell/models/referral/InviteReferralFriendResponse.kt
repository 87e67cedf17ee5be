/*
 * Gson-parsed invite reply; every field may be null, so callers must check which ones arrived.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.annotations.SerializedName

data class InviteReferralFriendResponse(
    @SerializedName("bonsReferralId")
    val bonsReferralId: String? = null,
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("error")
    val error: String? = null
)
