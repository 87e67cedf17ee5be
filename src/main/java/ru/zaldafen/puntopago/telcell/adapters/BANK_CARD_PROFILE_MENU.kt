/*
 * Singleton ProfileMenuItemType subtype declaring no members of its own.
 */
package ru.zaldafen.puntopago.telcell.adapters

object BANK_CARD_PROFILE_MENU : ProfileMenuItemType()
