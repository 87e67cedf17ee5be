/*
 * Gson-mapped, serializable set of flags for the feature and its share, top-rating and rating
 * options, plus a deactivation date string kept as received.
 */
package ru.zaldafen.puntopago.telcell.models.configuration_interface

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BonInterface(
    @SerializedName("enabled") var isBonEnabled: Boolean = false,
    @SerializedName("bonShareActive") var bonShareActive: Boolean = false,
    @SerializedName("bonTopRatingActive") var bonTopRatingActive: Boolean = false,
    @SerializedName("bonRatingActive") var bonRatingActive: Boolean = false,
    @SerializedName("bonDeactivation") var bonDeactivationDate: String,
) : Serializable
