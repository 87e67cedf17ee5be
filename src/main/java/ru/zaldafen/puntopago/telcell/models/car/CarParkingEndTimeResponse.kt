/*
 * Parking end-time reply: a payload plus an optional list of errors.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.ErrorData

data class CarParkingEndTimeResponse(
    @SerializedName("data")
    val data: ParkingEndTimeResponseData,
    @SerializedName("errors")
    val errors: List<ErrorData>?
): Serializable {
    /**
     * Success means errors is null or empty; data is not checked.
     */
    fun isSuccess() = errors == null || errors.isEmpty()
}
