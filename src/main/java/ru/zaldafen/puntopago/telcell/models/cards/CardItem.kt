package ru.zaldafen.puntopago.telcell.models.cards

import ru.zaldafen.puntopago.telcell.models.base.BaseData

/**
 * Only an empty _name is replaced when read; the raw value stays private.
 */
data class CardItem(
    val id: Int,
    private val _name: String,
    val number: String,
    val holderNameSurname: String
): BaseData() {

    /**
     * Falls back to "Card" only for an empty name; whitespace passes through.
     */
    val name: String
        get() = if (_name.isEmpty()) "Card" else _name

    /**
     * The card id, under the name the card screens use: BaseData's getId() is the row id.
     */
    val id_2: Int
        get() = id
}
