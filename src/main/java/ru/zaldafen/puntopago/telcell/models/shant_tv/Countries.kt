/*
 * Wraps the "Country" array of a countries reply as a list of CountryItem, which is null when the
 * key is missing.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Countries(
    @SerializedName("Country")
    val countriesList: List<CountryItem>? = null
) : Serializable
