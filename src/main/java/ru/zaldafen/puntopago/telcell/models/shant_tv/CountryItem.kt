/*
 * One country entry with Id, Name, Top flag and Order; every field is nullable, so a missing JSON
 * key leaves null rather than failing.
 */
package ru.zaldafen.puntopago.telcell.models.shant_tv

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CountryItem(
    @SerializedName("Id")
    val id: Int? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Top")
    val top: Boolean? = null,

    @SerializedName("Order")
    val order: Int? = null
) : Serializable
