/*
 * Gson wrapper for terminal history items; null when the JSON lacks "data".
 */
package ru.zaldafen.puntopago.telcell.models.payment.history.terminal

import com.google.gson.annotations.SerializedName

data class TerminalHistoryResponseData(
    @SerializedName("data")
    val data: List<TerminalHistoryItem>? = null
)
