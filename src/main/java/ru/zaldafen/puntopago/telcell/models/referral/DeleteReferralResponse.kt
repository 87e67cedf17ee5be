package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.annotations.SerializedName

/**
 * Any result other than "0", including unknown codes, counts as a failure.
 */
data class DeleteReferralResponse(@SerializedName("result") val result: String) {
    // The server reports a successful deletion with result code "0"
    val isSuccess: Boolean
            get() = result == "0"
}
