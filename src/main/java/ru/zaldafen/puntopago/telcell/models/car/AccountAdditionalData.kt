/*
 * Wraps a Car so that Gson reads or writes it under the "data" key.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

class AccountAdditionalData(
    @SerializedName("data")
    var car: Car
)
