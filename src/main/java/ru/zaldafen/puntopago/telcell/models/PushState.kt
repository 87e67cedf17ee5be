/*
 * Serializable push toggle; states of one type but different active compare equal, so list lookups
 * like contains or remove match by type.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PushState(
        @SerializedName("pushTypeId") var pushTypeId: String,
        @SerializedName("active") var active: Boolean
)  : Serializable {
    override fun equals(other: Any?): Boolean =
        other is PushState && pushTypeId == other.pushTypeId

    // Равенство определяется только по pushTypeId
    override fun hashCode(): Int = pushTypeId.hashCode()
}
