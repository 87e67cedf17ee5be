/*
 * Singleton ProfileMenuItemType subtype with no state or behaviour added.
 */
package ru.zaldafen.puntopago.telcell.adapters

object BILLS_PROFILE_MENU : ProfileMenuItemType()
