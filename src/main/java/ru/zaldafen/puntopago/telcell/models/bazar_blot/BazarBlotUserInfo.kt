package ru.zaldafen.puntopago.telcell.models.bazar_blot

import com.google.gson.annotations.SerializedName

/**
 * The BlotClub client found by user id (GetClientInfo).
 */
data class BazarBlotUserInfo(
    @SerializedName("clientName") val clientName: String
)
