/*
 * Holds a municipality lookup reply with a numeric result, a string result code and service title
 * and id.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MunicipalityResponse(
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("serviceTitle")
    val serviceTitle: String? = null,
    @SerializedName("resultCode")
    val resultCode: String? = null,
    @SerializedName("serviceId")
    val serviceId: String? = null,
    @SerializedName("results")
    val results: String? = null
) : Serializable
