/*
 * Gson-mapped single flag; omitted from the constructor call, it stays false.
 */
package ru.zaldafen.puntopago.telcell.models.configuration_interface

import com.google.gson.annotations.SerializedName

data class MovementSheetInterface(
    @SerializedName("enabled") val enabled: Boolean = false
)
