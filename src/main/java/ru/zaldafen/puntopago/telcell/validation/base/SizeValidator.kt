/*
 * Requires the target's trimmed text to have exactly the given length, adding at most one message.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

abstract class SizeValidator(val length: Int, val tag: Any? = null) : Validator {
    override fun validate(errors: Errors) {
        val target = errors.target
        val s = target.toString().trim()
        if (s.isEmpty()) errors.addError(emptyMessage(), tag)
        else if (s.length != length) errors.addError(message(), tag)
        else matchTarget(target, errors)
    }

    open fun matchTarget(target: Any, errors: Errors) {}
    abstract fun emptyMessage(): String
    abstract fun message(): String
}
