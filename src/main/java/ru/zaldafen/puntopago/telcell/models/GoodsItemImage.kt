/*
 * One image reference of a goods item, read from JSON through Gson; order is kept as a String, not
 * a number.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GoodsItemImage(
    @SerializedName("imgName") var imgName: String? = null,
    @SerializedName("promoItemImageId") var promoItemImageId: String? = null,
    @SerializedName("order") var order: String? = null
) : Serializable
