/*
 * Serializable bundle of color pairs and nullable amount limits, with no Gson name annotations.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

data class GiftCardSettings(
    val colorList: List<GiftCardColor>,
    val minAmount: Double?,
    val maxAmount: Double?
): Serializable
