package ru.zaldafen.puntopago.telcell.db

import com.google.gson.annotations.SerializedName

/**
 * Gson reads these from JSON. SerializedName maps the JSON field names onto these property names.
 */
data class BonGroup(
    @SerializedName("name")
    val itemName: String,

    @SerializedName("localizedName")
    val localName: String,

    @SerializedName("promoItemGroupId")
    val itemGroupId: String
) : BonFilterItem()
