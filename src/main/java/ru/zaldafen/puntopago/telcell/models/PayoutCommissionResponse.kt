/*
 * Holds a payout's commission and total as nullable doubles and the commission percent as a
 * string; each stays null when its key is absent.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayoutCommissionResponse(
    @SerializedName("commission")
    val commission: Double? = null,
    @SerializedName("totalAmount")
    val totalAmount: Double? = null,
    @SerializedName("commissionPercent")
    val commissionPercent: String? = null
) : Serializable
