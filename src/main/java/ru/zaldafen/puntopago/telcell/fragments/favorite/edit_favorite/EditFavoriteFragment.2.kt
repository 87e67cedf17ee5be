package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

private const val FAVORITE_PAYMENT_EXTRA = "favorite_payment_extra"
private const val TICKET_HEADER_LIST_EXTRA = "ticket_list_extra"
/**
 * Request code for the contacts permission; must not collide with this fragment's other request
 * codes.
 */
private const val REQUEST_READ_CONTACTS = 1834
