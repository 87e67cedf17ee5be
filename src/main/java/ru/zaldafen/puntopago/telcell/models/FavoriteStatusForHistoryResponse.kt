package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * [isAdded] - Favorite status
 */
data class FavoriteStatusForHistoryResponse(
    @SerializedName("found") val isAdded: Boolean = false
) : Serializable
