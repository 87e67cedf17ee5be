/*
 * Callback fired when the next action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface NextActionHandled {
    fun onNextActionClick()
}
