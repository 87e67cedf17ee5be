/*
 * Singleton marker for one kind of profile menu item, adding no members.
 */
package ru.zaldafen.puntopago.telcell.adapters

object MAP_CARD_PROFILE_MENU : ProfileMenuItemType()
