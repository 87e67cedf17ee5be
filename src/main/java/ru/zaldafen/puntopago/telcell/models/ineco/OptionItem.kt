package ru.zaldafen.puntopago.telcell.models.ineco

import com.google.gson.annotations.SerializedName

/**
 * One choosable option of the bank's selector.
 */
data class OptionItem(
    @SerializedName("Message") val message: String?,
    @SerializedName("Value") val value: String?,
    @SerializedName("Enabled") val enabled: Boolean?,
    @SerializedName("Title") val title: String?
)
