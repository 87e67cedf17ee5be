/*
 * Callback fired when the archive action is clicked; the implementer supplies the response.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ArchiveActionHandled {
    fun onArchiveActionClick()
}
