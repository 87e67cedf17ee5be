/*
 * Pairs a property id with its value, read by Gson from "property" and "value"; propertyRes stays
 * mutable.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class ExpressPaymentPropertyValue(@SerializedName("property") val propertyId: String = "",
                                       @SerializedName("value") val value: String = "",
                                       var propertyRes: String = "")
