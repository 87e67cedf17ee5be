/*
 * Express payment holding its property values read from "properties", empty by default.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class ExpressPayment(
    @SerializedName("properties")
    val propertyValueList: List<ExpressPaymentPropertyValue> = emptyList()
)
