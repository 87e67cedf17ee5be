/*
 * Carries a search query for Gson to serialize: a custom API name and method, plus nullable
 * identifiers, which Gson leaves out of the JSON by default when they are null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

/**
 * An instance built with no arguments still sends search true, id -1 and both API names as empty
 * strings.
 */
class YerevanMunicipalityCustomJson(
    @SerializedName("search") val search: Boolean = true,
    @SerializedName("id") var id: Long? = -1,
    @SerializedName("customApiName") var customApiName: String = "",
    @SerializedName("customApiMethodName") var customApiMehtodName: String = "",
    @SerializedName("SocialCardNumber") var socialCardNumber: String? = null,
    @SerializedName("PassportNumber") var passportNumber: String? = null,
    @SerializedName("TaxObjectId") var taxObjectId: String? = null,
    @SerializedName("AssetType") var assetType: String? = null,
)
