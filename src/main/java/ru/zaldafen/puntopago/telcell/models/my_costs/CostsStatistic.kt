/*
 * Wraps a statistics reply: a result code, an overall total, and the Cost entries read from the
 * JSON key statistics.
 */
package ru.zaldafen.puntopago.telcell.models.my_costs

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CostsStatistic(
	
	@SerializedName("result")
	val result : Int = 0,
	
	@SerializedName("total")
	val total : Float = 0f,
	
	@SerializedName("statistics")
	val costsList : List<Cost> = arrayListOf()
	
) : Serializable
