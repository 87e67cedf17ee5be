/*
 * Body of a countries reply: the nested Countries wrapper and the ResultType string, each null
 * when its key is absent.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CountriesResponse(
    @SerializedName("Countries")
    val countries: Countries? = null,

    @SerializedName("ResultType")
    val resultType: String? = null
) : Serializable
