package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field defaults to null, so a missing value stays null, not zero.
 */
data class PayoutCommissionResponse(
    @SerializedName("")
    val commission: Double? = null,
    @SerializedName("")
    val totalAmount: Double? = null,
    @SerializedName("")
    val commissionPercent: String? = null
) : Serializable
