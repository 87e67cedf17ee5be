/*
 * Gson target for an email-confirmation reply; result stays -1 when the reply has no result, and
 * the errors use the e-money error type.
 */
package ru.zaldafen.puntopago.telcell.models.email.confirm

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class ConfirmEmailResponse {

    @SerializedName("data")
    var data = Data()

    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        private set

    class Data {
        @SerializedName("result")
        var result = -1
    }
}
