/*
 * Carries the result, bonTransId and couponId of a transaction confirmation, each a nullable
 * string that defaults to null.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

data class BonTransactionConfirm(
        @SerializedName("result") val result: String? = null,
        @SerializedName("bonTransId") val bonTransId: String? = null,
        @SerializedName("couponId") val couponId: String? = null
)
