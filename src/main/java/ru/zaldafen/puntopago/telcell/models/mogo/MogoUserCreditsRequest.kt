/*
 * Builds the JSON request for a Mogo credit lookup by credit number, language and custom API name
 * and method, and turns it into text with toJson.
 */
package ru.zaldafen.puntopago.telcell.models.mogo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class MogoUserCreditsRequest {
    @SerializedName("id")
    var id: Long? = -1

    @SerializedName("CreditNumber")
    var creditNumber: String = ""

    @SerializedName("lang")
    var lang: String = ""

    @SerializedName("customApiName")
    var customApiName: String = ""

    @SerializedName("customApiMethodName")
    var customApiMehtodName: String = ""

    /**
     * This is a read-only property fixed at true, so every request sends search true.
     */
    @SerializedName("search")
    val search: Boolean = true

    fun toJson(): String = Gson().toJson(this)
}
