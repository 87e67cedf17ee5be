package ru.zaldafen.puntopago.telcell.dialogs

/**
 * The target fragment implements this to learn that the access code was entered correctly.
 */
interface SingleAccessHandler {
    fun onSuccess(requestCode: Int, pin: String)
}
