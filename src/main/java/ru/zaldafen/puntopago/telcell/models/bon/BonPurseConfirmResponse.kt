/*
 * Holds the result and bonTransId of a purse confirmation, both nullable and defaulting to null.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

data class BonPurseConfirmResponse(
        @SerializedName("result") val result: String? = null,
        @SerializedName("bonTransId") val bonTransId: String? = null
)
