/*
 * Payload of the end-time reply, pairing an integer result with one vehicle's parking entry.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

data class ParkingEndTimeResponseData(
    @SerializedName("result")
    val result: Int,
    @SerializedName("vehicleParkingData")
    val vehicleParkingData: ParkingEndTimeData
)
