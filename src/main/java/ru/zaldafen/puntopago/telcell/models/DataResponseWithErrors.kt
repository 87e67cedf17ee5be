/*
 * Generic wrapper pairing a payload read from "data" with the list of errors read from "errors".
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataResponseWithErrors<T>(
    @SerializedName("data")
    val dataResponse: T,
    @SerializedName("errors")
    val errorList: List<ErrorData>
): Serializable
