/*
 * Holds one text per language and picks one of them by language code.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class LocalizedResponses(
    @SerializedName("en")
    val en: String,
    @SerializedName("ru")
    val ru: String,
    @SerializedName("hy")
    val hy: String
) {
    fun getLocalizedResponse(language: String): String {
        // Only the exact codes "en" and "ru" are matched; any other code returns the hy text.
        return when (language) {
            "en" -> en
            "ru" -> ru
            else -> hy
        }
    }
}
