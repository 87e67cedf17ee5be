/*
 * Optional phone and email pair, both null when absent or not given.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class EmailConfig(
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String? = null
)
