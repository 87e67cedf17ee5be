/*
 * License check request; Gson writes lang under the key message, and both flags default to true.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class LicenseRequest(
    @SerializedName("ssn")
    val ssn: String,
    @SerializedName("message")
    val lang: String,
    @SerializedName("checkLicense")
    val checkLicense: Boolean = true,
    @SerializedName("vehicle")
    val vehicle: Boolean = true
)
