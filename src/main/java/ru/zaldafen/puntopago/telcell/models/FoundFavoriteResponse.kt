package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * [found] - Favorite status
 * [favoriteId] - fav id
 */
data class FoundFavoriteResponse(
    @SerializedName("found") val found: Boolean,
    @SerializedName("favId") val favoriteId: String
) : Serializable
