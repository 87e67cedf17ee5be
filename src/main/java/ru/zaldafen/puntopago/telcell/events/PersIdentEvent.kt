/*
 * Field-less marker class; receivers react to its type, not to any data.
 */
package ru.zaldafen.puntopago.telcell.events

class PersIdentEvent
