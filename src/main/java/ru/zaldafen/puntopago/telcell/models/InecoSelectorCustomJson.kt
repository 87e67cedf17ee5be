/*
 * Request body for a selector lookup, serialized by Gson through JsonAvailable under the listed
 * keys.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

class InecoSelectorCustomJson(
    @SerializedName("search")
    val search: Boolean = true,
    @SerializedName("id")
    var id: Long? = -1L,
    @SerializedName("customApiName")
    var customApiName: String = "",
    @SerializedName("customApiMethodName")
    var customApiMehtodName: String = "",
    @SerializedName("CreditNumber")
    var creditNumber: String? = "",
    @SerializedName("PhoneNumber")
    var phoneNumber: String? = "",
    @SerializedName("ClientIdentifier")
    var clientIdentifier: String? = ""
) : JsonAvailable
