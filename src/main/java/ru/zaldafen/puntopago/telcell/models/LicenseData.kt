/*
 * License details nested in LicenseResponse; every field is an optional string, so absent keys
 * stay null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class LicenseData(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("licenseStatus")
    val licenseStatus: String? = null,
    @SerializedName("pointsAvailable")
    val pointsAvailable: String? = null
)
