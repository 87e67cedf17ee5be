/*
 * Callback fired when the stop action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface StopActionHandled {
    fun onStopActionClicked()
}
