package ru.zaldafen.puntopago.telcell.models.ident.step_2

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * An identification document photo to send (clients/appident).
 */
class AppDocsData(@SerializedName("data") var data: Data = Data()) {

    class Data {
        /**
         * The photo, Base64.
         */
        @SerializedName("img")
        var img: String? = null

        fun toJson(): String = Gson().toJson(this)
    }
}
