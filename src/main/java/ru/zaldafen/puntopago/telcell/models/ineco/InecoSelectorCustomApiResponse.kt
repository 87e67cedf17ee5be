package ru.zaldafen.puntopago.telcell.models.ineco

import com.google.gson.annotations.SerializedName

/**
 * Reply of the bank's customApi look-up: result 0 with the options to choose from and facts
 * about the payment.
 */
data class InecoSelectorCustomApiResponse(
    @SerializedName("result") val result: Int?,
    @SerializedName("Selector") val selector: Selector?
) {
    val isSuccess: Boolean
        get() = result == 0

    data class Selector(
        @SerializedName("Info") val info: Info?,
        @SerializedName("Options") val options: Options?
    )

    data class Info(
        @SerializedName("CustomsFull") val customsFull: CustomsFull?
    )

    data class Options(
        @SerializedName("Option") val option: List<OptionItem?>?
    )
}
