/*
 * Gson model for the reply to adding data to a profile, holding a nullable data object with
 * profile and vehicle fields and an optional errors list. Data can turn itself back into JSON with
 * toJson.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class AddDataToProfileResponse {

    /**
     * Data has a no-argument constructor, so when Gson builds it, keys missing from the JSON keep
     * these defaults, while an explicit null still overwrites the nullable fields.
     */
    class Data: Serializable{
        @SerializedName("result")
        var result: Int? = 1

        @SerializedName("region")
        var region: String? = ""

        @SerializedName("email")
        var email: String? = ""

        @SerializedName("sex")
        var sex: String? = ""

        @SerializedName("autoNum")
        var autoNum: String = ""

        @SerializedName("autoPassport")
        var autoPassport: String = ""

        @SerializedName("autoName")
        var autoName: String = ""

        @SerializedName("driversLicense")
        var driversLicense: String = ""

        fun toJson(): String {
            return Gson().toJson(this)
        }
    }

    @SerializedName("data")
    var data: Data? = null

    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        /**
         * The private setter leaves errorData to be filled by Gson, which writes fields directly.
         */
        private set
}
