/*
 * Holds a title in three languages and picks one by Langs code.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.langs.Langs

data class LocalTitle(
    @SerializedName("en")
    val en: String,
    @SerializedName("ru")
    val ru: String,
    @SerializedName("hy")
    val hy: String
): Serializable {
    /**
     * Only RUS and ENG map explicitly; any other code, including unknown ones, returns hy.
     */
    fun getLocalizedTitle(localType: Int) = when(localType) {
        Langs.RUS -> ru
        Langs.ENG -> en
        else -> hy
    }
}
