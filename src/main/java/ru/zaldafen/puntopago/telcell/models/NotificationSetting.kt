/*
 * One push type's setting, read from JSON. active is the only mutable field. title maps to a
 * LocalTitle, alongside fixed ru, en and hy strings.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationSetting(
    @SerializedName("pushTypeId")
    val pushTypeId: String,
    @SerializedName("active")
    var active: Boolean = false,
    @SerializedName("title")
    val localeTitle: LocalTitle,
    @SerializedName("ru")
    val ru: String,
    @SerializedName("en")
    val en: String,
    @SerializedName("hy")
    val hy: String
): Serializable
