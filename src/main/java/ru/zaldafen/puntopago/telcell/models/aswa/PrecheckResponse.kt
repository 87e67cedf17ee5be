/*
 * Holds the reply of a precheck request as parsed by Gson. A nested Data carries the numeric
 * result and string fields for sums, commissions and the service. An optional errors list reuses
 * EmoneyResponseData.ErrorData.
 */
package ru.zaldafen.puntopago.telcell.models.aswa

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class PrecheckResponse {

    class Data {

        @SerializedName("result")
        var result:Int = -1
        @SerializedName("accountInfo")
        var info = ""
        @SerializedName("result_code")
        var resultCode = ""
        @SerializedName("serviceTitle")
        var serviceTitle = ""
        @SerializedName("rewD")
        var rewD = ""
        @SerializedName("sum")
        var sum = ""
        @SerializedName("comDPr")
        var comDPr = ""
        @SerializedName("comD")
        var comD = ""
        @SerializedName("sumD")
        var sumD = ""
        @SerializedName("serviceId")
        var serviceId = ""
    }

    @SerializedName("data")
    var data: Data = Data()
    @SerializedName("errors")
    val errorData: List<EmoneyResponseData.ErrorData>? = null
}
