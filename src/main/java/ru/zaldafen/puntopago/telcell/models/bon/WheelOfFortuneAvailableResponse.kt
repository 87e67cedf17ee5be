package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Both fields default to null, so check each for null before reading.
 */
data class WheelOfFortuneAvailableResponse(         /* ответ на вопрос, может ли клиент крутить колесо фортуны */

    @SerializedName("result")
    val result: Int? = null,
    @SerializedName("errors")
    val errors: ArrayList<String>? = null

)
