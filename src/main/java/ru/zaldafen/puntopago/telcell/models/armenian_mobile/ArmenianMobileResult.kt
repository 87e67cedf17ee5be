/*
 * Maps the response keys result and serviceId onto mutable fields, each defaulting to -1.
 */
package ru.zaldafen.puntopago.telcell.models.armenian_mobile

import com.google.gson.annotations.SerializedName

data class ArmenianMobileResult(
    @SerializedName("result")
    var result : Int = -1,
    @SerializedName("serviceId")
    var serviceId : Long = -1
) {
}
