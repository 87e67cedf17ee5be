/*
 * Receives the code typed into ConfirmSmsDialog when the user confirms.
 */
package ru.zaldafen.puntopago.telcell.dialogs

interface ConfirmSmsHandle {
    fun confirmSmsDialog(sms: String)
}
