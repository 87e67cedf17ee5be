/*
 * Items expose an integer viewType, and each implementer chooses its own value.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface FavItem {
    val viewType: Int
}
