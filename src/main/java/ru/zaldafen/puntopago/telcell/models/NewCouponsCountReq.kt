/*
 * Request body with one flag, sent as "stat", which defaults to true.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

class NewCouponsCountReq(
    @SerializedName("stat")
    val boolean: Boolean = true
)
{
}
