/*
 * Same "stat" body as a data class, so equality compares the flag.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

data class NewCouponsCountRequest(
        @SerializedName("stat")
        val boolean: Boolean = true
)
