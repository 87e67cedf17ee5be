/*
 * Gson model of one autopayment record, which maps server keys such as maxSum, active, deleted and
 * param1 onto renamed Kotlin properties.
 */
package ru.zaldafen.puntopago.telcell.models.autopayment

import com.google.gson.annotations.SerializedName

data class AutoPayment(
    @SerializedName("autopaymentId")
    val id: Long,

    @SerializedName("clientId")
    val clientId: Long,

    @SerializedName("serviceId")
    val serviceId: Long,

    @SerializedName("maxSum")
    val amount: Double,

    @SerializedName("active")
    val isEnabled: Boolean,

    @SerializedName("deleted")
    val isDeleted: Boolean,

    @SerializedName("param1")
    val param: String,
)
