/*
 * Holds one purchase-history record that Gson fills from JSON. @SerializedName maps wire keys such
 * as sum and couponExpTime onto GoodsDescription and BonHistoryInterface property names, and
 * startDate has no annotation, so it is read from a startDate key. Other interface members are
 * computed from stored fields, so one record serves code written for either interface.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.bon.BonHistoryInterface

data class GoodsHistory(
    @SerializedName("sum")
    override val price: Double? = null,
    @SerializedName("bonTransId")
    val bonTransId: String,
    @SerializedName("source")
    val source: String? = null,
    @SerializedName("promoItemId")
    override val promoItemId: String? = null,
    @SerializedName("localDesc")
    val localDesc: String? = null,
    @SerializedName("localizedDesc")
    override val localizedDesc: String? = null,
    @SerializedName("promoItemImgName")
    override val imgName: String? = null,
    @SerializedName("promoItemLocalizedName")
    override val localizedName: String? = null,
    @SerializedName("promoItemShopName")
    override val shopName: String? = null,
    @SerializedName("couponId")
    val couponId: String? = null,

    @SerializedName("time")
    val time: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("couponUsed")
    val couponUsed: Boolean? = null,
    @SerializedName("direction")
    val direction: String? = null,
    @SerializedName("payerPhone")
    val payerPhone: String? = null,
    @SerializedName("recipientPhone")
    val recipientPhone: String? = null,
    override val startDate: String? = null,
    @SerializedName("couponExpTime")
    override val endDate: String? = null,

    // Данные купона

    @SerializedName("couponCode")
    val couponCode: String? = null,
    @SerializedName("visibleQrInfo")
    val visibleQrInfo: Boolean? = null           // Видно ли QR код?
) : Serializable, GoodsDescription, BonHistoryInterface {
    // These three are declared in the body rather than the constructor, so they are left out of
    // equals, hashCode, toString and copy, and they start as null.
    override var isFavorite: Boolean? = null
    override var purchasedCount: Int? = null
    override var totalItems: Int? = null

    // Every history entry reports itself as enabled.
    override val isGoodEnabled: Boolean
        get() = true

    // История покупок никогда не бывает "скоро в продаже", значение игнорируется
    override var isComingSoon: Boolean
        get() = false
        set(value) {}

    // Typed Nothing?, so it can only ever be null.
    override val marketStatus: Nothing? = null
    // createdDate and lastTryDate both return time, so the two are always equal.
    override val createdDate: String?
        get() = time

    // The promo item's localized name doubles as the operator name.
    override val operatorName: String?
        get() = localizedName

    override val lastTryDate: String?
        get() = time
}
