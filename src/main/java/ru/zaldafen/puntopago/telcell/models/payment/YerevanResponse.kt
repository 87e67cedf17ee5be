/*
 * Gson model for the "Response" object: the nullable "Taxes" container and the "ResultType"
 * string.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class YerevanResponse(
    @SerializedName("Taxes")
    val yerevanTaxes: YerevanTaxes? = null,
    @SerializedName("ResultType")
    val resultType: String? = null
    ) : Serializable
