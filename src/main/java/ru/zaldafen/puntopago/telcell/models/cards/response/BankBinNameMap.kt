/*
 * Pairs one card BIN string with a bank name, each read by Gson under its own key.
 */
package ru.zaldafen.puntopago.telcell.models.cards.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BankBinNameMap(
    @SerializedName("bin")
    val bin: String,
    @SerializedName("bankName")
    val bankName: String,
) : Serializable
