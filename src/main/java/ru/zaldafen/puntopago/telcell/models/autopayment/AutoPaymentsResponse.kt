/*
 * Gson wrapper for a list reply, with the result code and the autopayments array nested under
 * data.
 */
package ru.zaldafen.puntopago.telcell.models.autopayment

import com.google.gson.annotations.SerializedName

data class AutoPaymentsResponse(
    @SerializedName("data")
    val data: AutoPaymentList
) {
    data class AutoPaymentList(
        @SerializedName("result")
        val code: Int,

        @SerializedName("autopayments")
        val autoPayments: List<AutoPayment>,
    )
}
