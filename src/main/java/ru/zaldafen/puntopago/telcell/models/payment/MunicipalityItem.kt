/*
 * Describes one municipality entry; asset type, description and id come from capitalized JSON keys
 * and default to null.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MunicipalityItem(
    @SerializedName("AssetType")
    val assetType: String? = null,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("Id")
    val id: String? = null
) : Serializable
