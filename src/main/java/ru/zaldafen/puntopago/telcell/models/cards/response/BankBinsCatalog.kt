/*
 * Holds an on/off flag, read from the key enabled, and a list of BIN-to-bank-name pairs read from
 * bankBins.
 */
package ru.zaldafen.puntopago.telcell.models.cards.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BankBinsCatalog(
    @SerializedName("enabled")
    val isEnabled: Boolean,
    @SerializedName("bankBins")
    val bankBinsList: List<BankBinNameMap>,
) : Serializable
