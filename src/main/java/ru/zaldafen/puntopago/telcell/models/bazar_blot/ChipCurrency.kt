package ru.zaldafen.puntopago.telcell.models.bazar_blot

import com.google.gson.annotations.SerializedName

/**
 * Chip prices (GetChipsRate).
 */
data class ChipCurrency(
    @SerializedName("redChipsRate") val redChipsRate: Double,
    @SerializedName("goldChipsRate") val goldChipsRate: Double
)
