/*
 * The same request shape as the change-email body, plus a settable lang field, serialized to the
 * JSON shown in the comment.
 */
package ru.zaldafen.puntopago.telcell.models.email

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class EmailData {
//    {
//        "precheck":true,
//            "email":"test@test.com",
//            "verifyEmail":true,
//            "lang": "RU"
//    }
    @SerializedName("precheck")
    val precheck = true //Предпроверка?
    @SerializedName("email")
    var email = ""
    @SerializedName("verifyEmail")
    val verifyEmail = true
    @SerializedName("lang")
    var lang = ""

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
