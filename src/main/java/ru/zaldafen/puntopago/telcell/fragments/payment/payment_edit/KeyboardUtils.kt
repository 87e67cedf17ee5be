/*
 * Hides the soft keyboard from the window of the given view, using that view's window token.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hide(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
