/*
 * Generic wrapper for custom entries of one SourceList subtype, which also carries its own
 * sources.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

data class PaymentMethodConfig<T : SourceList>(
    @SerializedName("custom") val custom: List<T>
) : SourceList()
