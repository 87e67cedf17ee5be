/*
 * Open unchecked exception base for referral errors; subclasses such as UserAlreadyExist pass up
 * fixed messages.
 */
package ru.zaldafen.puntopago.telcell.exception

open class ReferralProgramException(message: String) : RuntimeException(message)
