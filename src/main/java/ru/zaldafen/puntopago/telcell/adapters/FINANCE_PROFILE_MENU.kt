/*
 * Declares a singleton subtype of ProfileMenuItemType with no members.
 */
package ru.zaldafen.puntopago.telcell.adapters

object FINANCE_PROFILE_MENU : ProfileMenuItemType()
