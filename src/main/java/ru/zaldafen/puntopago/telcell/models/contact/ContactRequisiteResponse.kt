/*
 * Gson model of a contact requisite reply: a data block of transfer details plus an optional error
 * list that reuses the e-money error type. Both classes are Serializable. The companion holds one
 * fixed string constant.
 */
package ru.zaldafen.puntopago.telcell.models.contact

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class ContactRequisiteResponse : Serializable {

    @SerializedName("data")
    var data = Data()
    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        /**
         * The setter is private, so only Gson's reflective field access fills the list; it stays
         * null when the reply carries no errors key.
         */
        private set

    class Data : Serializable {
        @SerializedName("result")
        var result: Int = -1
        @SerializedName("sum")
        var sum: String = ""
        @SerializedName("partner")
        var partner: Int = -1
        @SerializedName("loanId")
        var loanId: String = ""
        @SerializedName("finalSum")
        var finalSum: String = ""
        @SerializedName("exchangeRate")
        var exchangeRate: String = ""
        @SerializedName("trnDate")
        var trnDate: String = ""
        @SerializedName("comC")
        var comC: String = ""
        @SerializedName("trnAmount")
        var trnAmount: String = ""
        @SerializedName("comD")
        var comD: String = ""
        @SerializedName("fio")
        var fio: String = ""
        @SerializedName("error")
        var error: String = ""
    }

    companion object {
        const val EXTRA = "contact_response_extra_data"
    }
}
