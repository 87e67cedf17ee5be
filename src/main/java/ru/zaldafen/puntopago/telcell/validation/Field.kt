/*
 * Pairs one validation message with the optional tag it carries.
 */
package ru.zaldafen.puntopago.telcell.validation

data class Field(val errorMessage: String, val tag: Any?)
