/*
 * Empty bodies for beforeTextChanged and afterTextChanged leave onTextChanged as the only member
 * an implementer must write.
 */
package ru.zaldafen.puntopago.telcell.interfaces

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that needs only onTextChanged.
 */
interface OnTextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
