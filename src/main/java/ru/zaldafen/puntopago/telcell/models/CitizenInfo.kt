/*
 * Models a citizen record read from JSON by Gson, with name, passport, address and social card
 * fields plus a result code and error text.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson leaves absent
 * keys at "" and result at -1, while an explicit JSON null still sets null. Serialized names are
 * case-sensitive and mix lowercase keys such as lname with capitalized ones such as Address.
 */
data class CitizenInfo(
    @SerializedName("lname")
    val lastName: String? = "",
    @SerializedName("fname")
    val firstName: String? = "",
    @SerializedName("mname")
    val patronymic: String? = "",
    @SerializedName("Apartment")
    val apartment: String? = "",
    @SerializedName("Address")
    val address: String? = "",
    @SerializedName("SocialCardNumber")
    val socialCardNumber: String? = "",
    @SerializedName("PassportIssuedDate")
    val passportIssuedDate: String? = "",
    @SerializedName("PassportIssuedWhom")
    val passportIssuedWhom: String? = "",
    @SerializedName("City")
    val city: String? = "",
    @SerializedName("Municipality")
    val municipality: String? = "",
    @SerializedName("Street")
    val street: String? = "",
    @SerializedName("House")
    val house: String? = "",
    @SerializedName("Sex")
    val sex: String? = "",
    @SerializedName("born")
    val bornDate: String? = "",
    @SerializedName("Citizenship")
    val citizenship: String? = "",
    @SerializedName("PassportNumber")
    val passportNumber: String? = "",
    @SerializedName("result")
    val result: Int? = -1,
    @SerializedName("error")
    val error: String? = "",
    @SerializedName("InsuranceCode")
    val insuranceCode: String? = ""

) : Serializable
