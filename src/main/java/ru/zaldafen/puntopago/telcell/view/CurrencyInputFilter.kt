package ru.zaldafen.puntopago.telcell.view

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an amount field hold digits with at most two decimals after one '.' or ','.
 */
object CurrencyInputFilter : InputFilter {

    private val amountRegex = Regex("^\\d*([.,]\\d{0,2})?$")

    fun getFilter(): Array<InputFilter> = arrayOf(this)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        return if (amountRegex.matches(result)) null else ""
    }
}
