/*
 * Wraps the list of color pairs read from the JSON key bg.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardStyle(
    @SerializedName("bg")
    val cardList: List<GiftCardColor> = emptyList(),
): Serializable
