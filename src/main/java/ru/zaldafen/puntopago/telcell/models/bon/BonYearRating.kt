/*
 * Gson-deserialized yearly bonus rating: the user's own BonMinerOfYear entry plus the ranked list,
 * exposed through the BonRating interface.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYear

data class BonYearRating(
    @SerializedName("personalRating")
    override val personalRating: BonMinerOfYear,
    @SerializedName("rating")
    override val rating: List<BonMinerOfYear>
) : BonRating
