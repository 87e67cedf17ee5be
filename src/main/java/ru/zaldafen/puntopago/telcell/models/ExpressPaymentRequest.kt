/*
 * Carries a service id and language under Gson names; paymentsData defaults to true when not
 * passed.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExpressPaymentRequest(@SerializedName("serviceId") val serviceId: String,
                                 @SerializedName("lang") val lang: String,
                                 @SerializedName("paymentsData") val paymentsData: Boolean = true) : Serializable
