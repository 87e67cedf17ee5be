/*
 * Presents a purchase-history record, optionally paired with live goods data, through the
 * GoodsDescription interface. Descriptive fields always read from history, while counts, favorite
 * state and market status read from goods and become null when goods is null.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

data class GoodsWithHistory(
    val goods: Goods?,
    val history: GoodsHistory
) : Serializable, GoodsDescription {
    override val localizedName: String?
        get() = history.localizedName
    override val localizedDesc: String?
        get() = history.localizedDesc
    override val shopName: String?
        get() = history.shopName
    override val price: Double?
        get() = history.price
    override val startDate: String?
        get() = history.startDate
    override val endDate: String?
        get() = history.endDate
    override val imgName: String?
        get() = history.imgName

    override val totalItems: Int?
        get() = goods?.totalItems
    /**
     * Writes change the wrapped Goods object itself, so other holders of it see the change; with
     * no goods the write is dropped.
     */
    override var purchasedCount: Int?
        get() = goods?.purchasedCount
        set(value) { goods?.purchasedCount = value }
    override var isFavorite: Boolean?
        get() = goods?.isFavorite
        set(value) { goods?.isFavorite = value }
    /**
     * Missing goods counts as enabled.
     */
    override val isGoodEnabled: Boolean
        get() = goods?.isGoodEnabled ?: true
    override val marketStatus: String?
        get() = goods?.marketStatus
    override val promoItemId: String?
        get() = history.promoItemId
    // History entries are never shown as upcoming; the setter is a no-op.
    override var isComingSoon: Boolean
        get() = false
        set(value) {}
}
