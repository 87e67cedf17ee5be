/*
 * Requires a String target with non-blank content before any subclass check runs.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

abstract class EmptyTextValidator(val tag: Any? = null) : Validator {
    override fun supports(clazz: Class<*>): Boolean = String::class.java.isAssignableFrom(clazz)

    override fun validate(errors: Errors) {
        val target = errors.target
        // Trimming makes a whitespace-only string count as empty, and a non-String target also
        // gets the empty message.
        if (target is String && target.trim().isNotEmpty()) matchTarget(target, errors)
        else errors.addError(emptyMessage(), tag)
    }

    open fun matchTarget(target: String, errors: Errors) {}
    abstract fun emptyMessage(): String
}
