/*
 * Holds a real estate type and address from the Type and Address JSON keys, both nullable.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RealEstate(
    @SerializedName("Type")
    val type: String? = null,
    @SerializedName("Address")
    val address: String? = null,
): Serializable
