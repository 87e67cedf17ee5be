/*
 * Receives a bon filter item's id string together with an integer item type.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface OnSetBonFilterIdListener {
    fun setBonFilterId(itemId: String, itemType: Int)
}
