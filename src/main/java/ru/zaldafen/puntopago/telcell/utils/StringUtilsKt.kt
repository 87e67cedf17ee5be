/*
 * Adds String extensions that insert separators, group +374 phone numbers, drop zero decimals and
 * format numbers with space grouping, plus the digest name passed to StringUtils.hashString.
 */
@file:JvmName("StringUtilsKt")

package ru.zaldafen.puntopago.telcell.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * @param hiddenChar - char inserted after every [distance] chars;
 * @return new string with insert char;
 */
fun String.insertCharterForEveryDistance(distance: Int = 1, hiddenChar: Char): String {

    var count = 0
    val result = StringBuilder()

    this.toCharArray().forEach {
        // Separators go only between characters, so "abcdef" with distance 2 and '-' gives
        // "ab-cd-ef". Distance must be positive, or the modulo throws.
        if (count != 0 && count % distance == 0) {
            result.append(hiddenChar)
        }
        count++
        result.append(it)
    }

    return result.toString()
}

fun String.insertCharterForEveryDistance(hiddenChar: Char): String {

    return insertCharterForEveryDistance(
        distance = 1,
        hiddenChar = hiddenChar,
    )
}

fun String?.formatPhoneNumber(): String {
    if (this == null) {
        return ""
    }

    // Only 12-character strings starting with "+374" are grouped. Spaces go before indices 4, 6
    // and 9, so "+37412345678" becomes "+374 12 345 678".
    if (this.length != 12 || this.substring(0, 4) != "+374") {
        return this
    }

    val stringBuilder = StringBuilder()

    (0 until length).forEach { i ->
        if (listOf(4, 6, 9).contains(i)) {
            stringBuilder.append(" ")
        }

        stringBuilder.append(this[i])
    }

    return stringBuilder.toString()
}

fun String?.hideDecimalIfZero(): String? =
    this?.toDoubleOrNull()?.let { value ->
        if (value % 1 == 0.0)
            value.toInt().toString()
        else
            this
    } ?: this

fun String?.getFormatNumberToDoubleWithSpaces(): String {
    val decimalFormatSymbols = DecimalFormatSymbols().apply {
        groupingSeparator = ' '
        decimalSeparator = '.'
    }
    val decimalFormat = DecimalFormat("#,##0.00", decimalFormatSymbols)

    return try {
        // Null or unparsable input passes "" to format, which throws IllegalArgumentException, so
        // the result is "". "1234567.5" gives "1 234 567.50".
        decimalFormat.format((this?.toDoubleOrNull() ?: ""))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun String?.getFormatNumberToIntWithSpaces(): String {
    val decimalFormatSymbols = DecimalFormatSymbols().apply {
        groupingSeparator = ' '
    }
    val decimalFormat = DecimalFormat("#,###", decimalFormatSymbols)

    // "1234567" gives "1 234 567"; decimals such as "12.5" fail toIntOrNull and give "".
    return this?.toIntOrNull()?.let { decimalFormat.format(it) } ?: ""
}

const val SHA_1: String = "SHA-1"
