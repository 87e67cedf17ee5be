/*
 * Holds a JSON reply whose result, shop, invoiceId and shopId are all nullable strings, so absent
 * keys leave null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class ActivatePostponedInvoiceResponse(
    @SerializedName("result")
    val result: String? = null,
    @SerializedName("shop")
    val shop: String? = null,
    @SerializedName("invoiceId")
    val invoiceId: String? = null,
    @SerializedName("shopId")
    val shopId: String? = null
)
