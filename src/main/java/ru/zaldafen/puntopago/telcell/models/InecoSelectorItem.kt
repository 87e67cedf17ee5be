/*
 * One selector option parsed by Gson: a title and value to show, plus a message and enabled flag.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class InecoSelectorItem(
    @SerializedName("Message")
    val message: String,
    @SerializedName("Value")
    val value: String,
    @SerializedName("Enabled")
    val enabled: Boolean,
    @SerializedName("Title")
    val title: String
)
