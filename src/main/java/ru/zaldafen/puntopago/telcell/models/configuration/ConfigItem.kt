/*
 * One named on/off switch from the configuration's "sections" array.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class ConfigItem (

	@SerializedName("name") val name : String,
	@SerializedName("enabled") val enabled : Boolean
)
