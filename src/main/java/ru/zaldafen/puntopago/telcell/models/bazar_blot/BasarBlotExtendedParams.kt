package ru.zaldafen.puntopago.telcell.models.bazar_blot

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier

/**
 * The chip kinds a BlotClub product offers, read from its first extended parameter (a JSON array
 * of Chip).
 */
class BasarBlotExtendedParams {

    data class Chip(
        @SerializedName("key") val key: String?,
        @SerializedName("name") val name: String,
        @SerializedName("imgUrl") val imgUrl: String?,
        @SerializedName("showCalculator") val showCalculator: Boolean?,
        @SerializedName("multipliers") val multipliersList: ArrayList<Multiplier>?,
        @SerializedName("packets") val packets: ArrayList<Packet>?
    ) : Serializable {

        data class Packet(
            @SerializedName("key") val key: String?,
            @SerializedName("amount") val amount: Int?,
            @SerializedName("imgUrl") val imgUrl: String?
        ) : Serializable
    }
}
