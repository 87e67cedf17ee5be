/*
 * Per-vehicle parking entry: an integer code and the expiry date kept as an unparsed string.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

data class ParkingEndTimeData(
    @SerializedName("code")
    val code: Int,
    @SerializedName("expiryDate")
    val parkingExpiryDate: String
)
