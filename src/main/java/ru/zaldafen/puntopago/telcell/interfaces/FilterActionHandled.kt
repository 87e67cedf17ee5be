/*
 * Callback fired when the filter action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface FilterActionHandled {
    fun onFilterActionClicked()
}
