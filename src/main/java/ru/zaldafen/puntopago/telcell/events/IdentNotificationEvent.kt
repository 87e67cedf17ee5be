/*
 * Marker class with no fields, so its type alone is the message.
 */
package ru.zaldafen.puntopago.telcell.events

class IdentNotificationEvent
