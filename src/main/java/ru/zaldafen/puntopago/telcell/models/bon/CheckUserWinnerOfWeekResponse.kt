/*
 * Gson-parsed reply carrying a winner flag, rating id, week number, bons count and a state code.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from the JSON keys: "winner" fills isWinner, "week" fills weekOfWinning
 * and "bons" fills bonsCount.
 */
data class CheckUserWinnerOfWeekResponse(
    @SerializedName("winner")
    val isWinner: Boolean,              // уведомитель факта "победитель"
    @SerializedName("bonsWeekRatingId")
    val bonsWeekRatingId: Int,
    @SerializedName("week")
    val weekOfWinning: Int,
    @SerializedName("bons")
    val bonsCount: Int,                 // количество насмайненных бонов в итоге
    @SerializedName("state")
    val state: Int
)
