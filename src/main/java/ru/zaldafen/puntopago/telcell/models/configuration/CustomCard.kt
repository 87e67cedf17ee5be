/*
 * Custom card entry that adds an optional shop id to its inherited sources.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class CustomCard(
    @SerializedName("shopId") val shopId: String?,
): SourceList()
