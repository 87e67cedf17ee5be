/*
 * Gson request body that names the referral to delete by its bonsReferralId.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Suppress("ConstructorParameterNaming")
data class DeleteReferralRequest(@SerializedName("bonsReferralId") val bonsReferralId: String) {
    /**
     * Returns the JSON form, e.g. {"bonsReferralId":"7"}.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
