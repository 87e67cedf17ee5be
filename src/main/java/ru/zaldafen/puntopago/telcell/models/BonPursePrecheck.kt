/*
 * Holds a JSON precheck reply: an integer result, plus transaction code, sum, target, description
 * and error text as nullable strings.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonPursePrecheck(
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("trans_code")
    val transCode: String? = null,
    @SerializedName("sum")
    val sum: String? = null,
    @SerializedName("target")
    val target: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("error")
    val error: String?
) : Serializable
