/*
 * Plans request that adds UserId and CountryId strings to CustomAPIRequest; both default to empty
 * strings.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import ru.zaldafen.puntopago.telcell.models.CustomAPIRequest

data class ShantTVPlansRequest(
    @SerializedName("UserId")
    var userId: String = "",

    @SerializedName("CountryId")
    var countryId: String = "",
) : CustomAPIRequest()
