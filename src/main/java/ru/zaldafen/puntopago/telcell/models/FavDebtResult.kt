/*
 * Holds a receipt from Gson plus a sum kept as raw text and read back as a Double.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmReceiptRes

class FavDebtResult : Serializable {
    @SerializedName("data")
    var data: ArmReceiptRes? = null
        private set

    @SerializedName("sum")
    private var sumText: String? = null

    /**
     * Commas are stripped first, so "1,250.5" gives 1250.5; unparsable text gives 0.0, and a null
     * sumText throws.
     */
    val sum: Double
        get() = sumText!!.replace(",","").toDoubleOrNull() ?: 0.0
}
