/*
 * Callback for the show-grid-list action; the implementer decides how to respond.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ShowGridListActionHandled {
    fun onShowGridListAction()
}
