/*
 * Holds a bonus card creation reply that Gson fills from the JSON keys result, num, bonusCardId
 * and error.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateNewBonusCardResponse(
	@SerializedName("result") val result: String,
	@SerializedName("num") val bonusCardNumber: String,
	@SerializedName("bonusCardId") val bonusCardId: String,
	@SerializedName("error") val error: String,
) : Serializable
