/*
 * Lets implementers serialize themselves with a new default Gson instance.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.Gson

interface JsonAvailable {
    fun toJson(): String = Gson().toJson(this)
}
