/*
 * Callback for a screen's add action; the implementer decides what happens on click.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface AddActionHandled {
    fun onAddActionClicked()
}
