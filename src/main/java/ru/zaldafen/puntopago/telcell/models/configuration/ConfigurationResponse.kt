/*
 * Top-level envelope whose "data" key holds the Response with result and variables.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ConfigurationResponse(
    @SerializedName("data") val response: Response
): Serializable
