/*
 * Carries a payout amount, kept as a string, for a commission request.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class PayoutCommissionRequest(
    @SerializedName("")
    val amount: String
)
