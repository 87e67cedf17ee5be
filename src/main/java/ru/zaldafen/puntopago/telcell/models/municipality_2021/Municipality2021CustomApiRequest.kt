/*
 * Holds the parameters of a municipality custom API request and returns them as JSON from
 * toString. Every parameter has a default, so instances can be built without arguments.
 */
package ru.zaldafen.puntopago.telcell.models.municipality_2021

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Municipality2021CustomApiRequest(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("PublicServiceNumber")
    var publicServiceNumber: String = "",
    @SerializedName("customApiMethodName")
    var customApiMethodName: String = "",
    @SerializedName("PeriodType")
    var periodType: String = "",
    @SerializedName("customApiName")
    var customApiName: String = "Municipality",
    @SerializedName("search")
    val search: Boolean = true
) : Serializable {
    /**
     * This returns JSON, so logging or string templates print the full request body.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
