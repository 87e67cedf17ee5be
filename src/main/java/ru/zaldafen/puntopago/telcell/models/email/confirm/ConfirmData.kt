/*
 * Gson request body for email confirmation: two fixed true flags plus the confirm and transaction
 * codes, each serialized under its JSON key.
 */
package ru.zaldafen.puntopago.telcell.models.email.confirm

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ConfirmData {

    @SerializedName("confirm")
    private val confirm = true

    @SerializedName("verifyEmail")
    private val verifyEmail = true

    @SerializedName("confirm_code")
    var confirmCode: String = ""

    @SerializedName("trans_code")
    var transCode: String = ""


    fun toJson(): String {
        return Gson().toJson(this)
    }
}
