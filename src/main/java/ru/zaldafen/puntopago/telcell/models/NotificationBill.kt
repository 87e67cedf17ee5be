/*
 * Shape of the JSON string held in Notification.actionData. getBill keeps the invoice and discards
 * action.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationBill(
        @Expose
        @SerializedName("action")
        val action: String = "",
        @Expose
        @SerializedName("invoice")
        val invoice: ClientBill? = null
) : Serializable
