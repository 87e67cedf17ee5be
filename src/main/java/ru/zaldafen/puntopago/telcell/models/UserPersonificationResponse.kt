/*
 * Wraps the request model that Gson reads from the appIdent key; the field may be null.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

class UserPersonificationResponse(
    @SerializedName("appIdent")
    val userPersonificationRequest: UserPersonificationRequest?
)
