/*
 * Response with a result string and properties grouped as a list of lists of property-value pairs.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class ExpressPaymentResponse (@SerializedName("result") val result : String,
                                   @SerializedName("properties") val properties : List<List<ExpressPaymentPropertyValue>>)
