/*
 * Wraps the Object array of a reply as a list of MunicipalityItem, null when absent.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Objects(
    @SerializedName("Object")
    val municipalityItem: List<MunicipalityItem>? = null
):Serializable
