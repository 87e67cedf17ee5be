/*
 * Extensions that wrap TextWatcher so a caller only passes a lambda for afterTextChanged; the
 * before and on callbacks do nothing. Each call adds a new listener and leaves earlier ones in
 * place.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

/**
 * AppCompatEditText is a TextView, so this overload is picked only when the static type is
 * AppCompatEditText.
 */
fun AppCompatEditText.afterTextChanged(afterTextChanged: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

fun TextView.afterTextChanged(afterTextChanged: (Editable?) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

fun TextView.addDotsAtEnd() {
    // Posting delays the change until queued work on the view's thread has run. Each call adds
    // another space and run of dots.
    this.post {
        this.text = "${this.text} ...................................................................................."
    }
}
