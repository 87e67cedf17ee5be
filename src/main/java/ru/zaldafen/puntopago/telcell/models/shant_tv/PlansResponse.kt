/*
 * Body of a plans reply: the client name, the nested Plans wrapper and the ResultType string, each
 * null when its key is absent.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PlansResponse(
    @SerializedName("ClientName")
    val clientName: String? = null,

    @SerializedName("Plans")
    val plans: Plans? = null,

    @SerializedName("ResultType")
    val resultType: String? = null
) : Serializable
