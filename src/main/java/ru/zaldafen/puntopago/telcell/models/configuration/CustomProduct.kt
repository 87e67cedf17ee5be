/*
 * Custom product entry that adds an optional service id to its inherited sources.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class CustomProduct(
    @SerializedName("serviceId") val serviceId: String?,
): SourceList()
