package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * В JSON поле propertyId называется property.
 */
data class PropertyValue(
    @SerializedName("property") val propertyId: String?,
    @SerializedName("value") val value: String?
) : Serializable
