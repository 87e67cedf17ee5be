/*
 * Holds one yearly tax record for a taxed object; Gson fills it from capitalized JSON keys that
 * the SerializedName annotations map to fields, and any missing key leaves its field null.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amounts stay nullable Strings, and taxesAmount reads the DebtAmount key.
 */
data class MunicipalityYearItem(
    @SerializedName("AssetType")
    val assetType: String? = null,
    @SerializedName("Description")
    val description: String? = null,
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("TaxObjectId")
    val taxObjectId: String? = null,
    @SerializedName("Year")
    val year: String? = null,
    @SerializedName("DebtAmount")
    val taxesAmount: String? = null,
    @SerializedName("FineAmount")
    val fineAmount: String? = null,
    @SerializedName("AccountNumber")
    val accountNumber: String? = null
): Serializable
