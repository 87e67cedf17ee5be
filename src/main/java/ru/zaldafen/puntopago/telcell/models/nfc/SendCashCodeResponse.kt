/*
 * Models a reply whose payload sits under a data object carrying a result code, an invoice id and
 * an error text.
 */
package ru.zaldafen.puntopago.telcell.models.nfc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SendCashCodeResponse(
    @SerializedName("data")
    val data: Data
) : Serializable {
    data class Data(
        @SerializedName("result")
        val result: Int?,
        @SerializedName("invoiceId")
        val invoiceId: String?,
        @SerializedName("error")
        val error: String?
    ) : Serializable

    /**
     * Success needs result to be present and equal to zero, so a null result counts as failure.
     */
    fun isSuccess() = data.result != null && data.result == 0
}
