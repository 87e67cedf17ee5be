/*
 * Wraps the Tax array as a list of MunicipalityYearItem, null when the key is absent.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Taxes(
    @SerializedName("Tax")
    val municipalityYearItem: List<MunicipalityYearItem>? = null
): Serializable
