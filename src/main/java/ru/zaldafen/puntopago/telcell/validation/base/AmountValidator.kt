/*
 * Extends range checking with balance and multiplicity checks, which RangeValidator runs only when
 * the amount parses and lies within min..max.
 */
package ru.zaldafen.puntopago.telcell.validation.base

import ru.zaldafen.puntopago.telcell.validation.Errors

abstract class AmountValidator(min: Double, max: Double, val balance: Double?, val multiplicity: Int?, tag: Any? = null)
    : RangeValidator(min, max, tag) {
    override fun matchTarget(target: Double, errors: Errors) {
        // The two checks are independent, so one amount can add both messages.
        if (balance != null && balance < target) errors.addError(insufficientBalance(), tag)
        // For example, 1500 with multiplicity 1000 leaves 500, so the multiplicity message is
        // added.
        if (multiplicity != null && target % multiplicity != 0.0) errors.addError(multiplicityMessage(), tag)
    }

    abstract fun multiplicityMessage(): String
    abstract fun insufficientBalance(): String
}
