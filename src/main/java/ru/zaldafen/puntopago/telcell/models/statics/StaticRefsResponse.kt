/*
 * Gson model for a response whose "data" object holds three strings. The no-arg constructors leave
 * a string empty when its key is missing from the JSON.
 */
package ru.zaldafen.puntopago.telcell.models.statics

import com.google.gson.annotations.SerializedName

class StaticRefsResponse {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("offer")
        var offer: String = ""

        @SerializedName("about")
        var about: String = ""

        @SerializedName("contactNumber")
        var contactNumber: String = ""
    }
}
