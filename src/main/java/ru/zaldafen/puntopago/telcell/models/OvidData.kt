/*
 * Holds a person's names, birthday, social number, document, expiry date and a numeric status, all
 * parsed from JSON.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON keeps its default value.
 */
data class OvidData(
    @SerializedName("birthday")
    val birthday: String = "",

    @SerializedName("lname")
    val lName: String = "",

    @SerializedName("fname")
    val fName: String = "",

    @SerializedName("mname")
    val mName: String = "",

    @SerializedName("soccard")
    val socialNumber: String = "",

    @SerializedName("document")
    val document: String = "",

    @SerializedName("expDate")
    val expDate: String = "",

    @SerializedName("status")
    val status: Int = -1
): Serializable
