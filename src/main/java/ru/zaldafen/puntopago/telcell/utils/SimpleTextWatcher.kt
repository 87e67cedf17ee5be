/*
 * Gives two TextWatcher callbacks empty defaults, so implementers write only afterTextChanged.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.text.TextWatcher

/**
 * A TextWatcher that needs only afterTextChanged.
 */
interface SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
