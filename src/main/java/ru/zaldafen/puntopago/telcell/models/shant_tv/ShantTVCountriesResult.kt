/*
 * Top-level countries reply, holding the CountriesResponse found under the JSON key "Response".
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName

data class ShantTVCountriesResult(
    @SerializedName("Response")
    var response: CountriesResponse
)
