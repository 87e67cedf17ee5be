/*
 * Response of a custom scenario; serviceId accepts either "serviceId" or "service_id", and results
 * stays untyped, so Gson fills it with generic maps or lists.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class CustomScenarioResponse(
    @SerializedName("result")
    var result: Int = -1,
    @SerializedName("result_code")
    var resultCode: String = "",
    @SerializedName(value = "serviceId", alternate = ["service_id"])
    var serviceId: Int = -1,
    @SerializedName("serviceTitle")
    var serviceTitle: String = "",
    @SerializedName("results")
    var results: Any? = null
)
