/*
 * Holds a tip confirmation response that Gson fills from JSON, mapping each key named in a
 * SerializedName annotation onto a property. Because every parameter has a default, Kotlin
 * provides a no-argument constructor, so keys missing from the JSON keep "" or -1.
 */
package ru.zaldafen.puntopago.telcell.models.bills

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The result property has no annotation, so Gson matches it to the key "result". It is the only
 * var, so it can be changed after parsing.
 */
data class TipConfirmResponseData(
    var result: Int = -1,

    @SerializedName("accountInfo")
    val accountInfo: String = "",
    @SerializedName("trans_code")
    val transactionCode: String = "",
    @SerializedName("mask_curr")
    val currency: String = "",
    @SerializedName("sum")
    val totalSum: String = "",
    @SerializedName("rewDPr")
    val rewDPr: String = "",
    @SerializedName("comD")
    val commission: String = "",
    @SerializedName("target")
    val target: String = "",
    @SerializedName("sumD")
    val sumD: String = "",
    @SerializedName("number")
    val number: String = "",
    @SerializedName("rewD")
    val rewD: String = "",
    @SerializedName("invoiceId")
    val invoiceId: String = "",
    @SerializedName("timeCreated")
    val timeCreated: String = "",
    @SerializedName("tip")
    val tip: String = "",
    @SerializedName("comDPr")
    val commissionPercent: String = "",
    @SerializedName("account")
    val accountId: String = "",
    @SerializedName("timeExp")
    val timeExpired: String = "",
    @SerializedName("desc")
    val desc: String = ""
) : Serializable
