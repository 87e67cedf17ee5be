/*
 * Callback for a home button click; the implementer decides the resulting navigation.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface HomeButtonListener {
    fun onHomeButtonClick()
}
