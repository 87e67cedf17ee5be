/*
 * Wraps the notification list found under the "data" key of a reply.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationResponse(
        @Expose
        @SerializedName("data")
        val data: List<Notification>

) : Serializable
