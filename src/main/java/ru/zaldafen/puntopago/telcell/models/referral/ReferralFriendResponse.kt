/*
 * Gson-parsed referral friend entry where every field, timestamps included, arrives as a nullable
 * string, so times and the sum stay unparsed text here.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.annotations.SerializedName

@Suppress("ConstructorParameterNaming")
data class ReferralFriendResponse(
    @SerializedName("bonsReferralId")
    val bonsReferralId: String? = null,
    @SerializedName("referrerSum")
    val referrerSum: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("timeCreated")
    val timeCreated: String? = null,
    @SerializedName("timeAccepted")
    val timeAccepted: String? = null
)
