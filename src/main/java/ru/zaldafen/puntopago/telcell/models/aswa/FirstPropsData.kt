/*
 * Request body for the ASWA CheckVehicle call by vehicle number and document id. Gson writes each
 * field under its @SerializedName key; id starts at -1 and search at true unless the caller
 * changes them.
 */
package ru.zaldafen.puntopago.telcell.models.aswa

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class FirstPropsData {
    @SerializedName("search")
    var search = true

    @SerializedName("id")
    var id: Long? = -1

    @SerializedName("customApiName")
    var customApiName = "ASWA"

    @SerializedName("customApiMethodName")
    var customApiMethodName = "CheckVehicle"

    @SerializedName("VehicleNumber")
    var vehicleNumber = ""

    @SerializedName("DocumentId")
    var documentId = ""

    @SerializedName("lang")
    var lang = ""

    fun toJson(): String{
        return Gson().toJson(this)
    }
}
