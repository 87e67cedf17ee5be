/*
 * Checks that the validator supports the target's class, throwing otherwise, then runs it on a
 * fresh Errors and returns that.
 */
package ru.zaldafen.puntopago.telcell.validation

import ru.zaldafen.puntopago.telcell.validation.base.Validator

fun <T : Any> isValid(validator: Validator, target: T): Errors {
    if (!validator.supports(target::class.java)) throw IncompatibleClassChangeError("Validator not supported ${target::class.java} object.")
    val errors = Errors(target)
    validator.validate(errors)
    return errors
}
