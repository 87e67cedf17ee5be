/*
 * Gson wrapper that maps the JSON "Tax" array to a nullable list of YerevanItem.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class YerevanTaxes(
        @SerializedName("Tax")
        val yerevanItemList: List<YerevanItem>? = null
) : Serializable
