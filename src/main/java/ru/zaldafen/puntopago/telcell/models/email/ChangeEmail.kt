/*
 * Request body for an email change: only email is settable, while precheck and verifyEmail are
 * fixed at true.
 */
package ru.zaldafen.puntopago.telcell.models.email

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ChangeEmail {
    /*
     * {
           "precheck":true,
           "email":"test@test.com",
           "verifyEmail":true
        }
     */
    @SerializedName("precheck")
    val precheck = true //Предпроверка?
    @SerializedName("email")
    var email = ""
    @SerializedName("verifyEmail")
    val verifyEmail = true

    /**
     * Builds a new Gson on each call; a fresh object yields
     * {"precheck":true,"email":"","verifyEmail":true}.
     */
    fun toJson() = Gson().toJson(this)
}
