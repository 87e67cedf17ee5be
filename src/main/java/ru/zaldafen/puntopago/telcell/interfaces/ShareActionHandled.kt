/*
 * Callback fired when the share action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ShareActionHandled {
    fun onShareActionClicked()
}
