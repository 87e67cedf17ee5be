/*
 * Vehicle entry serialized with Gson. toJson either returns Gson's own output or builds a string
 * that also carries vehicleId and "active":true.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

class Car : Serializable {
    @SerializedName("vehicle")
    val vehicle = true

    @SerializedName("activeFines")
    var checkFines = true

    @SerializedName("vehicleNum")
    var autoNum: String = ""

    @SerializedName("vehiclePassport")
    var autoPassport: String = ""

    @SerializedName("vehicleName")
    var autoName: String = ""

    @SerializedName("driversLicense")
    var driversLicense: String = ""

    override fun toString(): String {
        return String.format(
            Locale.ENGLISH, "autoNum: %s, auto passport: %s, autoName: %s, drivers license: %s",
            autoNum, autoPassport, autoName, driversLicense
        )
    }

    /**
     * Only empty strings fail this check, so whitespace-only values count as filled.
     */
    fun areAllFieldsFilled() = autoNum.isNotEmpty() && autoPassport.isNotEmpty() && autoName.isNotEmpty() && driversLicense.isNotEmpty()

    fun toJson(carId: Int): String {
        // For carId -1 the output has no vehicleId or active keys.
        return if (carId == -1) {
            Gson().toJson(this)
        } else {
            // String values are written as escaped JSON literals
            val gson = Gson()
            // The id is quoted and checkFines is not, so carId 7 with fines on gives
            // "vehicleId":"7" and "activeFines":true.
            String.format("{" +
                    "\"vehicle\":true, " +
                    "\"vehicleId\":\"%s\", " +
                    "\"driversLicense\":%s, " +
                    "\"vehiclePassport\":%s, " +
                    "\"vehicleName\":%s, " +
                    "\"vehicleNum\":%s,\"active\":true,\"activeFines\":%s}",
                carId, gson.toJson(driversLicense), gson.toJson(autoPassport), gson.toJson(autoName),
                gson.toJson(autoNum), checkFines)
        }
    }
}
