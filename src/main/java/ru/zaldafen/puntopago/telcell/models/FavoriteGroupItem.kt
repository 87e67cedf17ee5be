/*
 * A named favorites group entry whose view type getter always returns 3 for FavItem consumers.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

import ru.zaldafen.puntopago.telcell.interfaces.FavItem

data class FavoriteGroupItem(val name: String): FavItem, Serializable {
    override val viewType: Int get() {
        return 3
    }
}
