/*
 * Withdrawal reply: result is required, and com is nullable.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class EvocoWithdrawalResponse(
    @SerializedName("result")
    val result: String,
    @SerializedName("com")
    val com: String?
)
