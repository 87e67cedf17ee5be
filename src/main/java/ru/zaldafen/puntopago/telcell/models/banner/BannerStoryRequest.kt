package ru.zaldafen.puntopago.telcell.models.banner

import com.google.gson.annotations.SerializedName

/**
 * Body of clients/banners/like: the story being liked.
 */
data class BannerStoryRequest(
    @SerializedName("bannerStoryId") val bannerStoryId: Int
)
