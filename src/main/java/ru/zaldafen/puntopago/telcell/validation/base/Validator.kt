/*
 * Contract: supports filters target classes, and validate records into Errors.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

interface Validator {
    fun supports(clazz: Class<*>): Boolean
    fun validate(errors: Errors)
}
