package ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist

/**
 * Request codes for the history dialog and the storage permission; keep them distinct so results
 * can be told apart.
 */
private const val BOTTOM_HISTORY_DIALOG = 12
private const val READ_EXTERNAL_STORAGE_CODE = 14
