/*
 * Gson-deserialized weekly bonus rating: the user's own BonMinerOfWeek entry plus the ranked list,
 * exposed through the BonRating interface.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeek

data class BonWeekRating(
    @SerializedName("personalRating")
    override val personalRating: BonMinerOfWeek,
    @SerializedName("rating")
    override val rating: List<BonMinerOfWeek>
) : BonRating
