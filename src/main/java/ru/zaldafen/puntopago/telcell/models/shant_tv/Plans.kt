/*
 * Wraps the "Plan" array of a plans reply as a list of PlanItem, which is null when the key is
 * missing.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Plans(
    @SerializedName("Plan")
    val plansList: List<PlanItem>? = null
) : Serializable
