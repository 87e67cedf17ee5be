/*
 * Holds one named banner with its type, type data and ordered images, read by Gson from the keys
 * shown; id stays writable.
 */
package ru.zaldafen.puntopago.telcell.db.banner.screen

import com.google.gson.annotations.SerializedName

data class ScreenBanner(
    var id: Int,
    @SerializedName("images") val images: List<Image>,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("typeData") val typeData: String
)
