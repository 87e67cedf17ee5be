/*
 * Callback fired when the search action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface SearchActionHandled {
    fun onSearchActionClicked()
}
