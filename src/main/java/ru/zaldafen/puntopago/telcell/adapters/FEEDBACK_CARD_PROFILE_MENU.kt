/*
 * Declares a singleton subtype of ProfileMenuItemType with no members.
 */
package ru.zaldafen.puntopago.telcell.adapters

object FEEDBACK_CARD_PROFILE_MENU : ProfileMenuItemType()
