/*
 * Serializable wrapper around the single promoItemId string that Gson reads from JSON.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FavoriteGoods(
    @SerializedName("promoItemId")
    val promoItemId: String
) : Serializable
