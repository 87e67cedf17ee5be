/*
 * Request body carrying a single language code under the JSON key Lang.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class LangRequest(
    @SerializedName("Lang")
    val lang: String
)
