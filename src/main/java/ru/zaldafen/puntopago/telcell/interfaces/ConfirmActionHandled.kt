/*
 * Callback for a confirm action click, implemented by whatever handles the confirmation.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ConfirmActionHandled {
    fun onConfirmActionClick()
}
