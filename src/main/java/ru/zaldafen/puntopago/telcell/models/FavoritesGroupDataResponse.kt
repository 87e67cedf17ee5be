/*
 * Wraps the favorite group list that Gson reads from the JSON "data" key.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FavoritesGroupDataResponse(@SerializedName("data") val valfavoriteGroupList: List<FavoriteGroup>): Serializable
