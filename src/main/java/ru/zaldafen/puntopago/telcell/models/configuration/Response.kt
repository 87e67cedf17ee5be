/*
 * Payload of a result string and the list of name, level and value variables it carries.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Response(
    @SerializedName("result") val result: String,
    @SerializedName("vars") val varList: List<Vars>
    ) : Serializable
