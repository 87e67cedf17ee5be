/*
 * Serializable Gson model pairing a name with integer from and to values and a float multi.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Multiplier(
    @SerializedName("name")
    val name: String,
    @SerializedName("from")
    val from: Int,
    @SerializedName("to")
    val to: Int,
    @SerializedName("multi")
    val multi: Float
) : Serializable
