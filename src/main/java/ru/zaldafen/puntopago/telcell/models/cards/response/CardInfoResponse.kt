/*
 * Wraps a card payload together with an optional error list whose item type comes from the emoney
 * transfer response model.
 */
package ru.zaldafen.puntopago.telcell.models.cards.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

/**
 * Every parameter has a default, so a response built without arguments holds an empty Data and
 * null errors.
 */
data class CardInfoResponse(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("errors")
    val errors: List<EmoneyResponseData.ErrorData>? = null,
) : Serializable
