/*
 * Parameterless event callback; each implementer decides what onEvent means for it.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface EmptyListener {
    fun onEvent()
}
