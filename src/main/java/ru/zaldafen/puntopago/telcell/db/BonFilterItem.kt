package ru.zaldafen.puntopago.telcell.db

import java.io.Serializable

/**
 * Serializable base that gives every filter item a mutable checked flag.
 */
abstract class BonFilterItem : Serializable {
    var isChecked: Boolean = false
}
