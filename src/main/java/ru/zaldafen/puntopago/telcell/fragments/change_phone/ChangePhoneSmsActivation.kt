package ru.zaldafen.puntopago.telcell.fragments.change_phone

/**
 * Permission request code that must stay within the lower 16 bits accepted by androidx fragments.
 */
private const val REVERSE_CALL_PERMISSION = 37834
