/*
 * Gson target for an identification reply; result is nullable and starts at -1, and the errors use
 * the e-money error type.
 */
package ru.zaldafen.puntopago.telcell.models.ident

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class IdentResponse {

    @SerializedName("data")
    var data = Data()

    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        private set

    class Data {
        @SerializedName("result")
        var result: Int? = -1
    }
}
