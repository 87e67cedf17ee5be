/*
 * Holds a person's identity details for Gson to map to or from JSON keys; every field but id
 * defaults to null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id is mutable and has no SerializedName, so Gson uses the property name as its key.
 */
data class UserPersonificationRequest(
    var id: Int,
    @SerializedName("birthday") val birthday: String? = null,
    @SerializedName("lName") val lName: String? = null,
    @SerializedName("fName") val fName: String? = null,
    @SerializedName("document") val document: String? = null,
    @SerializedName("mName") val mName: String? = null,
    @SerializedName("expDate") val expDate: String? = null,
    @SerializedName("soccard") val soccard: String? = null,
    @SerializedName("status") val status: Int? = null
) : Serializable
