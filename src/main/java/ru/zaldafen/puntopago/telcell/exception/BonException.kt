/*
 * Open unchecked exception base with a message; subclasses can be caught as this type.
 */
package ru.zaldafen.puntopago.telcell.exception

open class BonException(message: String) : RuntimeException(message)
