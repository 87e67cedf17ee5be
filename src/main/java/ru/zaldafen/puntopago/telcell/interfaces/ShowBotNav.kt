/*
 * A pair of commands that let a caller hide or show something the implementer controls.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ShowBotNav {
    fun hide()
    fun show()
}
