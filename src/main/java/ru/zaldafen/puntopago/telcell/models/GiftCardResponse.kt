/*
 * Gson model of a gift card reply; built without arguments, it has an empty card list, an amount
 * range of 0 to 99999999 and an empty style.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardResponse(
    @SerializedName("data")
    val cardList: List<GiftCard> = emptyList(),
    @SerializedName("minSum")
    val minAmount: Double = 0.00,
    @SerializedName("maxSum")
    val maxAmount: Double = 99999999.00,
    @SerializedName("style")
    val style: GiftCardStyle = GiftCardStyle(),
): Serializable
