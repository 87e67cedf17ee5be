/*
 * One subscription plan entry whose two device prices arrive as strings and are exposed only as
 * whole-number strings through the getters.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.math.roundToInt

data class PlanItem(
    @SerializedName("Id")
    val id: Int? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Period")
    val period: Int? = null,

    @SerializedName("AmountForOneDevice")
    private val amountForOneDevice: String? = null,

    @SerializedName("AmountForTwoDevices")
    private val amountForTwoDevices: String? = null
) : Serializable {

    /**
     * Parses the string and then rounds, with ties going up, so "1500.5" gives "1501"; a null
     * amount gives the text "null", and a non-numeric one throws NumberFormatException.
     */
    fun getAmountForOneDevice(): String = amountForOneDevice?.toDouble()?.roundToInt().toString()

    fun getAmountForTwoDevices(): String = amountForTwoDevices?.toDouble()?.roundToInt().toString()
}
