/*
 * Paging and filter parameters for a notifications query. By default it asks for page number 0
 * with 10 items and hidden false.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationRequest(
    @Expose
    @SerializedName("pageSize")
    val pageSize: Int = 10,
    @Expose
    @SerializedName("pageNumber")
    val pageNumber: Int = 0,
    @Expose
    @SerializedName("hidden")
    var hidden: Boolean = false,
    @Expose
    @SerializedName("lang")
    var lang: String = "",
): Serializable {

    /**
     * A plain Gson() ignores the Expose marks, so every field is written under its SerializedName
     * key.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
