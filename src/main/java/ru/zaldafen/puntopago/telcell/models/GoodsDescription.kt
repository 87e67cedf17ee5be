/*
 * Describes a promo item for display. Most fields are read-only; favourite state, purchase count
 * and the coming-soon flag are declared writable.
 */
package ru.zaldafen.puntopago.telcell.models

interface GoodsDescription {
    val promoItemId: String?
    val imgName: String?
    val price: Double?
    val endDate: String?
    val startDate: String?
    val shopName: String?
    val localizedDesc: String?
    val localizedName: String?
    val totalItems: Int?
    val marketStatus: String?


    var purchasedCount: Int?
    var isFavorite: Boolean?




    var isComingSoon: Boolean
    val isGoodEnabled: Boolean


}
