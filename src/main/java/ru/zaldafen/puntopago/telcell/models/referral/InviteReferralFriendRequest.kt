/*
 * Gson request body that invites a friend by phone number, with a language code.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.annotations.SerializedName

@Suppress("ConstructorParameterNaming")
data class InviteReferralFriendRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("lang")
    val lang: String
)
