/*
 * Gson-mapped holder for a personification reply: optional errors plus a data block whose result
 * and appIdent status stay -1 if absent.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class PersonificationActiveRequest : Serializable {
    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        /**
         * Private setter: outside code only reads errors, Gson fills them reflectively.
         */
        private set

    @SerializedName("data")
    var data: Data = Data()

    class Data : Serializable {
        @SerializedName("appIdent")
        var appIdent: AppIdent? = null

        @SerializedName("result")
        var result: Int = -1

        class AppIdent : Serializable {
            @SerializedName("status")
            var status: Int = -1
        }
    }
}
