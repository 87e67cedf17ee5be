package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

/**
 * Request code for the read-external-storage permission prompt; a permission result is matched
 * against it.
 */
private const val READ_EXTERNAL_STORAGE_CODE = 244
