/*
 * Back-press callback that lets the implementer handle the event itself.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface OnBackPressedListener {
    fun onBackPressed()
}
