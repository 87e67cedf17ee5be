/*
 * Gson request body for personification status, sending firstIdent as true unless overridden.
 */
package ru.zaldafen.puntopago.telcell.models.personification

import com.google.gson.annotations.SerializedName

@Suppress("ConstructorParameterNaming")
data class PersonificationStatusRequest(
    @SerializedName("firstIdent")
    val firstIdent: Boolean = true
)
