/*
 * Builds a request body from the Gson-serialized annotated fields, then toJson adds each map entry
 * as an extra top-level string property.
 */
package ru.zaldafen.puntopago.telcell.models.armenian_mobile

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

data class ArmenianMobileRequest(
    @SerializedName("search")
    val search : Boolean = true,

    @SerializedName("id")
    var id: Long? = -1,

    @SerializedName("customApiName")
    var customApiName : String = "",

    @SerializedName("customApiMethodName")
    var customApiMehtodName : String = "",

    // Not serialized by Gson; merged into the top-level JSON object in toJson()
    @Transient
    var parametersHashMap: HashMap<String, String> = HashMap()
) : Serializable {
    fun toJson(): String {
        // Gson leaves out null fields by default, so a null id is absent from the output.
        val json = Gson().toJson(this)
        val jsonObject = JSONObject(json)
        for ((key, value) in parametersHashMap) {
            // JSONObject.put replaces an existing key, so a map key such as "id" overwrites that
            // serialized field.
            jsonObject.put(key, value)
        }
        return jsonObject.toString()
    }
}
