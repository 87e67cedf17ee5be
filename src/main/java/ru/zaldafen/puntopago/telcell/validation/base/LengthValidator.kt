/*
 * Checks the trimmed text length of any target against an inclusive min..max and adds at most one
 * message.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

abstract class LengthValidator(val min: Int, val max: Int, val tag: Any? = null) : Validator {
    override fun validate(errors: Errors) {
        val target = errors.target
        // Length is measured on the trimmed toString, so surrounding spaces never count.
        val s = target.toString().trim()
        // The branches are ordered, so only the first failure is reported. With min 3, "ab" gives
        // minMessage.
        if (s.isEmpty()) errors.addError(emptyMessage(), tag)
        else if (s.length < min) errors.addError(minMessage(), tag)
        else if (s.length > max) errors.addError(maxMessage(), tag)
        else matchTarget(target, errors)
    }

    /**
     * Receives the original target, not the trimmed string.
     */
    open fun matchTarget(target: Any, errors: Errors) {}

    abstract fun emptyMessage(): String
    abstract fun minMessage(): String
    abstract fun maxMessage(): String
}
