/*
 * Holds notification settings parsed from the JSON "data" array, Serializable so the whole list
 * can be passed around.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationSettingResponse(
    @SerializedName("data")
    val notificationSettingList: List<NotificationSetting>
) : Serializable
