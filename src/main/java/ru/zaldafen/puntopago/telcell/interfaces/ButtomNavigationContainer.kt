/*
 * Lets a caller switch the implementer's bottom navigation to the tab at a given position.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface ButtomNavigationContainer {
    fun setCurrentTab(position: Int)
}
