/*
 * Singleton ProfileMenuItemType subtype, so every reference is the same instance.
 */
package ru.zaldafen.puntopago.telcell.adapters

object HISTORY_PROFILE_MENU: ProfileMenuItemType()
