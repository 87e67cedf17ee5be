/*
 * Yearly rating entry with the same JSON keys and fields as the weekly one, kept as its own type.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonMinerOfYear (
        override var id: Int?,
        @SerializedName("pos")
        override val positionInRating: Int,
        @SerializedName("name")
        override val minerName: String,
        @SerializedName("bons")
        override val bonsCount: String,
        @SerializedName("client")
        override val isCurrentUser: Boolean
): Serializable, BonMiner
