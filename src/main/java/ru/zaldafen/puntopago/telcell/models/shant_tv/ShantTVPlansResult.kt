/*
 * Gson model that wraps the plans response found under the "Response" key.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName

data class ShantTVPlansResult (
    @SerializedName("Response")
    var response: PlansResponse
)
