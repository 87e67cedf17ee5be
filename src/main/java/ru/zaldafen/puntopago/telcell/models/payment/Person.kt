/*
 * Carries a person's names, token and account number read from capitalized JSON keys; a missing
 * key leaves its field null.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Person(
    @SerializedName("FirstName")
    val firstName: String? = null,
    @SerializedName("Token")
    val token: String? = null,
    @SerializedName("LastName")
    val lastName: String? = null,
    @SerializedName("AccountNumber")
    val accountNumber: String? = null
): Serializable
