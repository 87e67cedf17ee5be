/*
 * Gson-mapped result of one wheel-of-fortune spin: a result code, the won sum with its multiplier,
 * and optional prize-item details; Serializable so it can be passed whole through Java
 * serialization.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * sumMultiplied is read from the JSON key sumMulti, not computed from sum and multiplier here; the
 * nullable prize fields stay null when their promo-prefixed keys are absent.
 */
data class BonWheelOfFortuneWinning(
    @SerializedName("result")
    val wofWinningResult: Int,
    @SerializedName("sum")
    val wofWinningSum: Int,
    @SerializedName("sumMulti")
    val sumMultiplied: Int,
    @SerializedName("multiplier")
    val multiplier: Int,
    @SerializedName("promoItemShopName")
    val prizeItemShopName: String?,
    @SerializedName("promoItemLocalizedDesc")
    val prizeItemLocalizedDesc: String?,
    @SerializedName("promoItemLocalizedName")
    val prizeItemLocalizedName: String?,
    @SerializedName("promoItemImgName")
    val prizeItemImgName: String?,
    @SerializedName("promoItemId")
    val prizeItemId: Int?,
    @SerializedName("promoItemGroupId")
    val prizeItemGroupId: Int?,
    @SerializedName("promoItemName")
    val prizeItemName: String?
) : Serializable
