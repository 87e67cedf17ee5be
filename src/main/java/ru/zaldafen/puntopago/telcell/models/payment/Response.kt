/*
 * Bundles a reply's Objects and Taxes sections with its ResultType text, each null if the JSON
 * omits it.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Response(
    @SerializedName("Objects")
    val objects: Objects? = null,
    @SerializedName("Taxes")
    val taxes: Taxes? = null,
    @SerializedName("ResultType")
    val resultType: String? = null
): Serializable
