/*
 * Gson maps the JSON field activeCoupons onto the integer activeBonCoupons.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

data class BonActiveCouponsResponse(@SerializedName("activeCoupons") val activeBonCoupons: Int)
