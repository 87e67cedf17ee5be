/*
 * One configuration variable as three required strings: its name, its level and its value.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Vars(
    @SerializedName("name") val name: String,
    @SerializedName("level") val level: String,
    @SerializedName("value") val value: String
) : Serializable
