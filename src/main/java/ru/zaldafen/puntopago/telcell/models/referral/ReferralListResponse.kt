/*
 * Reads the referral list from the JSON array "bonReferrals"; the list is null when the key is
 * absent.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.annotations.SerializedName

data class ReferralListResponse(
    @SerializedName("bonReferrals")
    val list: List<ReferralFriendResponse>? = null
)
