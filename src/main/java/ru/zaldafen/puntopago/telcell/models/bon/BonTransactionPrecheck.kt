/*
 * Holds a precheck reply: result, the JSON field trans_code as transCode, and error, all nullable.
 * It is Serializable, so it can go through java.io serialization.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonTransactionPrecheck(
        @SerializedName("result") val result: String? = null,
        @SerializedName("trans_code") val transCode: String? = null,
        @SerializedName("error") val error: String? = null
) : Serializable
