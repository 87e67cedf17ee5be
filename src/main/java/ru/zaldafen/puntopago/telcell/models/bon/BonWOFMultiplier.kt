/*
 * Gson maps enabled and the multiplier array onto a flag and a list of Multiplier, and the class
 * is Serializable.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonWOFMultiplier(
        @SerializedName("enabled") val isEnabled: Boolean,
        @SerializedName("multiplier") val multipliersList: List<Multiplier>
) : Serializable
