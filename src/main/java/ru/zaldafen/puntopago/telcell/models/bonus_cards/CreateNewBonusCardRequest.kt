/*
 * Request body whose only field, the private partner, Gson writes under "partner".
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateNewBonusCardRequest(
	@SerializedName("partner") private val partner: String
) : Serializable
