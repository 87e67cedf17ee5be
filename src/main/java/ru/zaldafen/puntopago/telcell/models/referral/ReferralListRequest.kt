/*
 * Holds an optional "request" string, and toString renders it as Gson JSON rather than the
 * data-class form; a null value is left out, giving {}.
 */
package ru.zaldafen.puntopago.telcell.models.referral

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ReferralListRequest(
    @SerializedName("request")
    val request: String? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
