package ru.zaldafen.puntopago.telcell.fragments.my_bills.bills_list

/**
 * Key for the list-of-bills extra; writer and reader must use this same string.
 */
private const val LIST_OF_BILLS_EXTRA = "list_of_bills_extra"
