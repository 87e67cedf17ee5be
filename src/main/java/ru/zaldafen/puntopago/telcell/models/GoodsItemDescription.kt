/*
 * A named description value of a goods item, read from JSON through Gson; its order is a nullable
 * Int, unlike the String order in GoodsItemImage.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GoodsItemDescription(
    @SerializedName("promoItemDescId") var promoItemDescId: String? = null,
    @SerializedName("value") var value: String? = null,
    @SerializedName("order") var order: Int? = null,
    @SerializedName("name") var name: String? = null
) : Serializable
