package ru.zaldafen.puntopago.telcell.models.bills

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

/**
 * Reply of the tip payment: the payment under "data", errors under "errors".
 */
data class TipConfirmResponse(
    @SerializedName("data") val data: TipConfirmResponseData,
    @SerializedName("errors") val errors: List<EmoneyResponseData.ErrorData>?
) : Serializable {

    /**
     * Data present with result 0 and no errors.
     */
    val isSuccess: Boolean
        get() = data != null && data.result == 0 && errors.isNullOrEmpty()
}
