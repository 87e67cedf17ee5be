/*
 * Response to a license check; all fields are nullable with null defaults, so missing keys leave
 * them null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class LicenseResponse(
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("licenseData")
    val licenseData: LicenseData? = null,
    @SerializedName("message")
    val message: String? = null
)
