/*
 * Holds one notification as Gson reads it, with each JSON key mapped to a property through
 * SerializedName. A bill can be embedded as a JSON string in actionData. getBill parses that
 * string on demand into a NotificationBill and returns only its invoice. hidden and viewed are the
 * only mutable fields, so they can change after loading.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Notification(
        @Expose
        @SerializedName("actionType")
        val actiontype: String? = "",
        @Expose
        @SerializedName("actionProperty")
        val actionproperty: String? = "",
        @Expose
        @SerializedName("hidden")
        var hidden: Boolean? = false,
        @Expose
        @SerializedName("actionValue")
        val actionvalue: String? = "",
        @Expose
        @SerializedName("actionData")
        val actionData: String?,
        @Expose
        @SerializedName("viewed")
        var viewed: Boolean? = false,
        @Expose
        @SerializedName("time")
        val time: String? = "",
        @Expose
        @SerializedName("title")
        val title: String? = "",
        @Expose
        @SerializedName("message")
        val message: String? = "",
        @Expose
        @SerializedName("pushMessageHistoryId")
        val id: String? = "",
        @Expose
        @SerializedName("pushTypeId")
        val pushTypeId: String? = ""
): Serializable {

        /**
         * Builds a new Gson on each call and gives null when actionData is absent or the invoice
         * is missing.
         */
        fun getBill(): ClientBill? {
                if (actionData == null) return null
                return try {
                        Gson().fromJson(actionData, NotificationBill::class.java).invoice
                } catch (e: Exception) {
                        // Malformed or mismatched JSON is swallowed here, so callers see null
                        // instead of an exception.
                        null
                }
        }
}
