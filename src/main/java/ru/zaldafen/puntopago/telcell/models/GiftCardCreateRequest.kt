/*
 * Mutable Gson-serialized gift card request; create defaults to true and every other field
 * defaults to null until a caller assigns it.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftCardCreateRequest(
    @SerializedName("create")
    var create: Boolean = true,
    @SerializedName("account")
    var account: String? = null,
    @SerializedName("recipient")
    var recipient: String? = null,
    @SerializedName("sum")
    var sum: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("style")
    var style: String? = null,
    @SerializedName("lang")
    var lang: String? = null,
): Serializable
