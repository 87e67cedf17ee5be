/*
 * Builds a confirmation request from a transaction code and language; confirm defaults to true.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonusCardConfirmRequest(
    @SerializedName("trans_code")
    val transCode: String,
    @SerializedName("lang")
    val lang: String,
    @SerializedName("confirm")
    val confirm: Boolean = true
) : Serializable {
    /**
     * Returns Gson JSON under the serialized names, e.g.
     * {"trans_code":"T1","lang":"en","confirm":true}.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
