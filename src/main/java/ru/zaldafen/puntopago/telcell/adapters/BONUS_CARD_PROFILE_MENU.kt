/*
 * Singleton ProfileMenuItemType subtype that declares no members of its own.
 */
package ru.zaldafen.puntopago.telcell.adapters

object BONUS_CARD_PROFILE_MENU : ProfileMenuItemType()
