package ru.zaldafen.puntopago.telcell.events

/**
 * A new Firebase registration token.
 */
class TokenEvent(val token: String?)
