/*
 * Gson model for a reply carrying a nullable integer result.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class RequestResultResponse(
    @SerializedName("result") val result: Int?
)
