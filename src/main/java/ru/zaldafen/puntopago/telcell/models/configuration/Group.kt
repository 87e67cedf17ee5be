/*
 * Named group with an optional list of integer values, null when missing.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("name") val name: String,
    @SerializedName("values") val values: List<Int>? = null
)
