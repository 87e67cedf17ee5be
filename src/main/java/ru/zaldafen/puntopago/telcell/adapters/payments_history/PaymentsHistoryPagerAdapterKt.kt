/*
 * Holds one file-private constant with the value 1.
 */
package ru.zaldafen.puntopago.telcell.adapters.payments_history

private const val TERMINAL_HISTORY_INDEX = 1
