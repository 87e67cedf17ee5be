package ru.zaldafen.puntopago.telcell.models.banner

import com.google.gson.annotations.SerializedName
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner

/**
 * Reply of clients/banners/result: the screen banners under "data".
 */
data class BannerResult(
    @SerializedName("data") val bannersResult: List<ScreenBanner>?
)
