/*
 * Event carrying a mutable integer type code, which is zero unless a value is given.
 */
package ru.zaldafen.puntopago.telcell.events

class ProblemEvent(var type: Int = 0)
