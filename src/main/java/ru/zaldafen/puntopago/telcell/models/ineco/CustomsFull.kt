package ru.zaldafen.puntopago.telcell.models.ineco

import com.google.gson.annotations.SerializedName

/**
 * Extra facts about the looked-up payment, shown as key/value rows.
 */
data class CustomsFull(
    @SerializedName("Item") val item: List<Item?>?
) {
    data class Item(
        @SerializedName("Key") val key: String?,
        @SerializedName("Value") val value: String?
    )
}
