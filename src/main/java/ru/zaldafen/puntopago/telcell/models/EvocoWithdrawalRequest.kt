/*
 * Withdrawal request body where sum and filial are required, while create and precheck stay null
 * unless set.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class EvocoWithdrawalRequest(
    @SerializedName("sum")
    val sum: Double,
    @SerializedName("create")
    val create: Boolean? = null,
    @SerializedName("filial")
    val filial: String,
    @SerializedName("precheck")
    val precheck: Boolean? = null
)
