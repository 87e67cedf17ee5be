/*
 * Gson-mapped, serializable configuration block: an enabled flag, per-language button names,
 * optional content, and a lookup of the button label for one language.
 */
package ru.zaldafen.puntopago.telcell.models.configuration_interface

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.LocalizedResponses

data class BonBingVisibilityInterface(
    @SerializedName("enabled") var isBonBingEnabled: Boolean,
    @SerializedName("btnName") var localizedButtonNames: ArrayList<LocalizedResponses>,
    @SerializedName("content") var content: String?,
) : Serializable {

    /**
     * Returns the first non-null result in list order; an empty list or no match gives an empty
     * string.
     */
    fun getLocalizedName(language: String) : String {
        var localizedString = ""
        for (localizedResponse in localizedButtonNames) {
            val result = localizedResponse.getLocalizedResponse(language)
            if (result != null) {
                localizedString = result
                break
            }
        }

        return localizedString
    }

}
