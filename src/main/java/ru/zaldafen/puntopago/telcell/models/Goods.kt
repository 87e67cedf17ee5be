/*
 * Holds one promo item as Gson maps it from JSON and exposes it through GoodsDescription. Most
 * properties keep their JSON key's name, but tag, availableItems and comingSoon fill marketStatus,
 * countTotal and comingSoonValue. The two boolean views turn a null flag into a default: enabled
 * counts as true and comingSoon as false. The top-level string constants below sit beside the
 * class as shared codes.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.base.BaseData

data class Goods(
    @SerializedName("promoItemId")
    override var promoItemId: String,
    @SerializedName("localizedName")
    override var localizedName: String? = null,
    @SerializedName("totalItems")
    override var totalItems: Int? = null,
    @SerializedName("endDate")
    override var endDate: String? = null,
    @SerializedName("shopName")
    override var shopName: String? = null,
    @SerializedName("active")
    var active: Boolean? = null,
    @SerializedName("enabled")
    var enabled: Boolean? = null,
    @SerializedName("tag")
    override var marketStatus: String? = null,
    @SerializedName("visible")
    var visible: Boolean? = null,
    @SerializedName("availableItems")
    var countTotal: Int? = null,
    @SerializedName("localizedDesc")
    override var localizedDesc: String? = null,
    @SerializedName("topOrder")
    var topOrder: Int? = null,
    @SerializedName("description")
    var description: List<GoodsItemDescription>? = null,
    @SerializedName("promoItemGroupId")
    var promoItemGroupId: String? = null,
    @SerializedName("imgName")
    override var imgName: String? = null,
    @SerializedName("price")
    override var price: Double? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("images")
    var images: List<GoodsItemImage>? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("identPermission")
    var identPermission: ArrayList<Int>? = null,
    @SerializedName("startDate")
    override var startDate: String? = null,
    @SerializedName("comingSoon")
    var comingSoonValue: Boolean? = null,
    @SerializedName("order")
    var order: Int? = null
) : BaseData(), Serializable, GoodsDescription {
    // These are declared in the class body, so the data-class equals, hashCode, copy and toString
    // ignore them, and they start null until a caller sets them.
    override var isFavorite: Boolean? = null
    override var purchasedCount: Int? = null

    // A missing flag means not coming soon. The setter is a no-op: the state is read from
    // comingSoonValue.
    override var isComingSoon: Boolean
        get() = comingSoonValue ?: false
        set(value) {}

    // A missing flag counts as enabled, the opposite default to isComingSoon: enabled = null gives
    // true and enabled = false gives false.
    override val isGoodEnabled: Boolean
        get() = enabled ?: true
}

const val HOTDEAL = "1"
const val EXLUSIVE = "2"
const val BESTSELLER = "3"
const val NEW = "4"
const val ACTIVE = "5"
const val SOLDOUT = "6"
const val COMING_SOON = "7"
