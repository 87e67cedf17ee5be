/*
 * Gift card fields mapped by Gson, with the style string split into two colors.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GiftCard(
    @SerializedName("style")  val color: String? = null,
    @SerializedName("sum") val amount: String? = null,
    @SerializedName("giftCardId") val giftCardId: String? = null,
    @SerializedName("senderPhone") val requisite: String? = null,
    @SerializedName("desc") val comment: String? = null
) : Serializable {
    /**
     * Text before the last comma, so "a,b,c" gives "a,b"; a null style gives an empty string.
     */
    val firstColor get() = color?.substringBeforeLast(',').orEmpty()
    /**
     * Splits at the first comma instead, so "a,b,c" gives "b,c".
     */
    val secondColor get() = color?.substringAfter(',').orEmpty()
}
