package ru.zaldafen.puntopago.telcell.fragments.gift_card

/**
 * These request codes must stay distinct so permission results and contact picker results can be
 * told apart.
 */
private const val REQUEST_READ_CONTACTS = 1834
private const val SHOW_CONTACTS_REQUEST_CODE = 11111
