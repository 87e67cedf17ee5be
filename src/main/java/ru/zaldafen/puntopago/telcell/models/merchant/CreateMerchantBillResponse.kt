/*
 * Gson reads a merchant bill creation reply into a serializable model: the bill's result, invoice
 * and shop details go in Data, and any errors go in a list that reuses the emoney error type.
 */
package ru.zaldafen.puntopago.telcell.models.merchant

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class CreateMerchantBillResponse: Serializable {
    @SerializedName("data")
    var data: Data = Data()

    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        /**
         * Gson fills this list by reflection, but outside code cannot set it; it stays null when
         * the reply has no errors key.
         */
        private set

    class Data : Serializable {
        @SerializedName("result")
        var result: Int = -1

        @SerializedName("invoiceId")
        var invoiceId: String = ""

        @SerializedName("shop")
        var shopName: String = ""

        @SerializedName("shopId")
        var shopId: String = ""
    }
}
