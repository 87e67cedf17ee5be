package ru.zaldafen.puntopago.telcell.models.iiko

import com.google.gson.annotations.SerializedName

/**
 * Reply of an iiko QR payment: result 0 gives the invoice to pay, otherwise error says why.
 */
data class IikoResponse(
    @SerializedName("data") val data: Data = Data()
) {
    data class Data(
        @SerializedName("result") val result: Int = -1,
        @SerializedName("error") val error: String = "",
        @SerializedName("invoiceId") val invoiceId: String? = null
    )
}
