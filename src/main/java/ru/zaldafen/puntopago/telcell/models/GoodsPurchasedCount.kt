/*
 * Sold count for one promo item, mapping the JSON keys promoItemId and itemsSold onto id and
 * count.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class GoodsPurchasedCount(
    @SerializedName("promoItemId")
    val id: String? = null,
    @SerializedName("itemsSold")
    val count: Int? = null
)
