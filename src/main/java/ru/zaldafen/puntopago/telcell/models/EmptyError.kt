/*
 * Unchecked exception with no message or cause, recognised only by its type.
 */
package ru.zaldafen.puntopago.telcell.models

class EmptyError: RuntimeException()
