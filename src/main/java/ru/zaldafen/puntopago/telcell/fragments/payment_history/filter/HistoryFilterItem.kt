/*
 * One row of the filter list: an id, a label and whether the row is checked.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

data class HistoryFilterItem(
    val typeId: Int,
    val name: String,
    var isChecked: Boolean = false
)
