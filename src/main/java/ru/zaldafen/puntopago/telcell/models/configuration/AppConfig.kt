/*
 * Gson model that maps the JSON "sections" array to ConfigItem entries.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("sections") val appConfigList: ArrayList<ConfigItem>
)
