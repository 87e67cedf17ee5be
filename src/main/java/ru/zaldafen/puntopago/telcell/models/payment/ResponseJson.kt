/*
 * Outermost wrapper, whose response field is read from the Response key.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResponseJson(
    @SerializedName("Response")
    val response: Response? = null
): Serializable
