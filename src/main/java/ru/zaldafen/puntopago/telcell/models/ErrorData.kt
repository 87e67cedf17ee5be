/*
 * One error entry, holding elm and text; each stays null when its key is absent.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorData(
        @SerializedName("elm")
        val elm: String?=null,
        @SerializedName("text")
        val text: String?=null
): Serializable
