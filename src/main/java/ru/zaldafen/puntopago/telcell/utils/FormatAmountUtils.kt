/*
 * Formats amounts with French symbols: a comma for decimals, thousands grouping, and at most two
 * fraction digits, with a currency suffix that defaults to AMD. Int and String inputs are
 * converted to Double, and a null or unparseable amount gives an empty string.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object FormatAmountUtils {

    fun getAmountWithCurrency(amount: Double?, currency: String? = "AMD"): String {
        amount ?: return ""
        // Passing null currency drops the suffix; for example, 1234.5 gives "1 234,5".
        val curr = if (currency != null) " $currency" else ""
        return DecimalFormat(
            "###,###,###.##",
            DecimalFormatSymbols(Locale.FRENCH)
        ).format(amount) + curr
    }

    fun getAmountWithCurrency(amount: Int?, currency: String? = "AMD"): String =
        getAmountWithCurrency(amount?.toDouble(), currency)

    fun getAmountWithCurrency(amount: String?, currency: String? = "AMD"): String =
        getAmountWithCurrency(amount?.toDoubleOrNull(), currency)
}
