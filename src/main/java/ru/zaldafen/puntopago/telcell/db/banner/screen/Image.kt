/*
 * Describes one banner image as Gson reads it from the serialized keys, and serves it as an
 * INotification by forwarding its action type and value.
 */
package ru.zaldafen.puntopago.telcell.db.banner.screen

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.interfaces.INotification

data class Image(
    @SerializedName("actionProperty") val property: String,
    @SerializedName("actionType") val type: String,
    @SerializedName("actionValue") val value: String,
    @SerializedName("bannerResultImageId") val id: Int,
    @SerializedName("imageName") val name: String? = null,
    @SerializedName("order") val order: Int,
) : INotification {
    override val actionType: String
        get() = type

    override val actionValue: String
        get() = value

    /**
     * Returns the Gson JSON of every field; ScreenBanner's generated toString embeds it, so the
     * clearAndInsert hash changes with any image field.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
