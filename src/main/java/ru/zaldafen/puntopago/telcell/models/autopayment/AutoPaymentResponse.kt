/*
 * Gson wrapper for a single-autopayment reply, with the result code and record nested under data.
 */
package ru.zaldafen.puntopago.telcell.models.autopayment

import com.google.gson.annotations.SerializedName

data class AutoPaymentResponse(
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("result")
        val code: Int,

        @SerializedName("autopayment")
        val autoPayment: AutoPayment,
    )
}
