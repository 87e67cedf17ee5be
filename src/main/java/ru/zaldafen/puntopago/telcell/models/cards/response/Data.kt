/*
 * Holds the card operation fields that Gson reads, where some JSON keys differ from the property
 * names, such as mask_curr for maskCurr.
 */
package ru.zaldafen.puntopago.telcell.models.cards.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so building it with no arguments gives empty maskCurr and
 * actionUrl, null optional strings and a false acqNeedUserInteraction.
 */
data class Data(
    @SerializedName("mask_curr")
    val maskCurr: String = "",
    @SerializedName("actionUrl")
    val actionUrl: String = "",
    @SerializedName("rewC")
    val rewC: String? = null,
    @SerializedName("sum")
    val sum: String? = null,
    @SerializedName("comC")
    val comC: String? = null,
    @SerializedName("mdOrder")
    val mdOrder: String? = null,
    @SerializedName("sumC")
    val sumC: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("acqNeedUserInteraction")
    val acqNeedUserInteraction: Boolean = false,
): Serializable
