/*
 * Gson model of a personification status reply; the status code is read into a private backing
 * field and exposed only through a read-only property.
 */
package ru.zaldafen.puntopago.telcell.models.confirmform.res.status

import com.google.gson.annotations.SerializedName

data class CurrentPersonificationStatus(
    val id: Int,
    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("inProgress")
    val inProgress: Boolean? = null,
    @SerializedName("firstIdent")
    val firstIdent: String? = null,
    @SerializedName("status")
    private val _status: Int? = null
) {
    val status: Int?
        get() = _status

    /**
     * True only when the status is exactly 3; a missing or null status gives false.
     */
    fun isEntity(): Boolean = _status != null && _status == 3
}
