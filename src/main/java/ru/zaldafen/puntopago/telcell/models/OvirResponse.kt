/*
 * Unwraps the JSON "data" object into an OvidData, Serializable so it can be passed around whole.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OvirResponse(
    @SerializedName("data")
    val ovirData: OvidData
): Serializable
