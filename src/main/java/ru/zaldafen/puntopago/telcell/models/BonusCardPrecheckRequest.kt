/*
 * Builds a precheck request from transaction code, language, card number and sum, all as strings;
 * precheck defaults to true.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonusCardPrecheckRequest (
    @SerializedName("trans_code")
    val transCode: String,
    @SerializedName("lang")
    val lang: String,
    @SerializedName("bonusCard")
    val bonusCard: String,
    @SerializedName("sum")
    val sum: String,
    @SerializedName("precheck")
    val precheck: Boolean = true
) : Serializable {
    /**
     * Returns the Gson JSON form, so printing or concatenating the object yields the request body
     * with its serialized key names.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
