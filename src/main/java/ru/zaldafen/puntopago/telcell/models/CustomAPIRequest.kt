/*
 * Request body for a named custom API method; serviceId is sent under the JSON key "id", and
 * search defaults to true.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

open class CustomAPIRequest(
    @SerializedName("search")
    val search: Boolean = true,
    @SerializedName("id")
    var serviceId: Long? = -1,
    @SerializedName("lang")
    var lang: String? = "",
    @SerializedName("customApiName")
    var customApiName: String = "",
    @SerializedName("customApiMethodName")
    var customApiMehtodName: String = ""
    )
