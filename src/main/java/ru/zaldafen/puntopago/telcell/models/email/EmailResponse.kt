/*
 * Gson model of an email reply: data carries a confirm flag, a transaction code and a modifyOk
 * string, and errors reuses the e-money error type.
 */
package ru.zaldafen.puntopago.telcell.models.email

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class EmailResponse {

    @SerializedName("data")
    var data: Data? = null
    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        private set

    /**
     * Data is Serializable even though the outer class is not.
     */
    class Data : Serializable {
        @SerializedName("confirm")
        var confirm: Boolean = false
        @SerializedName("trans_code")
        var transCode: String = ""
        @SerializedName("modifyOk")
        var modifyOk:String=""
    }
}
