/*
 * Gson fills these nullable fields by their serialized names, and the class is Serializable so the
 * fragments can carry it through Bundle arguments.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field may be null, so readers such as the presenters substitute an empty string when url1
 * or url2 is absent.
 */
data class GlobalCreditResponse(
    @SerializedName("result")
    val result: Int?,
    @SerializedName("finalSum")
    val finalSum: String?,
    @SerializedName("partner")
    val partner: String?,
    @SerializedName("sum")
    val sum: String?,
    @SerializedName("comC")
    val comC: String?,
    @SerializedName("comD")
    val comD: String?,
    @SerializedName("loanId")
    val loanId: String?,
    @SerializedName("url1")
    val url1: String?,
    @SerializedName("url2")
    val url2: String?,
    @SerializedName("error")
    val error: String?
) : Serializable
