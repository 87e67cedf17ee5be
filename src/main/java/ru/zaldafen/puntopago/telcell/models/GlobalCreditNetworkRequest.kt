/*
 * Serializable request carrying a sum string and three further fields, precheck, partner and loan,
 * which default to true, "8" and "0".
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GlobalCreditNetworkRequest(
    @SerializedName("sum")
    val sum: String,
    @SerializedName("precheck")
    val precheck: Boolean = true,
    @SerializedName("partner")
    val partner: String = "8",
    @SerializedName("loan")
    val loan: String = "0",
): Serializable
