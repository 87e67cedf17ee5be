/*
 * Serializable Gson model of one entry with week, client id, rating id, phone, bons and client
 * name.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All properties default to null, so any JSON key that is absent stays null; "clientName" fills
 * name.
 */
data class MinerWinner(
    @SerializedName("week")
    val week: Int? = null,
    @SerializedName("clientId")
    val clientId: Int? = null,
    @SerializedName("bonsWeekRatingId")
    val bonsWeekRatingId: Int? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("bons")
    val bons: Int? = null,
    @SerializedName("clientName")
    val name: String? = null
) : Serializable
