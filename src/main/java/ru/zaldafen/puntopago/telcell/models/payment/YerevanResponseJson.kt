/*
 * Top-level Gson wrapper whose only field is the nullable "Response" object.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class YerevanResponseJson(
        @SerializedName("Response")
        val yerevanResponse: YerevanResponse? = null
) : Serializable
