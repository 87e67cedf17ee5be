/*
 * Holds one spending category from a statistics payload; Gson fills each field from the JSON key
 * named in its SerializedName annotation.
 */
package ru.zaldafen.puntopago.telcell.models.my_costs

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only percent is a var, so it can be reassigned after parsing while the other fields stay fixed.
 */
data class Cost(
        @SerializedName("color")
        val color: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("count")
        val count: Int,
        @SerializedName("sum")
        val sum: Float,
        @SerializedName("type")
        val type: String,
        @SerializedName("percent")
        var percent: Float) : Serializable
