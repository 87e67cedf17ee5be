/*
 * Parses the target's trimmed text as a number and checks it against an inclusive min..max.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

abstract class RangeValidator(val min: Double, val max: Double, val tag: Any? = null) : Validator {
    override fun validate(errors: Errors) {
        val s = errors.target.toString().trim()
        // Text that fails to parse, such as "" or "12a", yields null.
        val v = s.toDoubleOrNull()
        // A missing or unparseable number reports the empty message.
        if (v == null) errors.addError(emptyMessage(), tag)
        else if (v < min) errors.addError(minMessage(), tag)
        else if (v > max) errors.addError(maxMessage(), tag)
        else matchTarget(v, errors)
    }

    open fun matchTarget(target: Double, errors: Errors) {}
    abstract fun emptyMessage(): String
    abstract fun minMessage(): String
    abstract fun maxMessage(): String
}
