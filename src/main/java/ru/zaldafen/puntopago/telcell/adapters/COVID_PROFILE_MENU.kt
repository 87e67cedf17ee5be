/*
 * Singleton ProfileMenuItemType subtype adding nothing beyond its type.
 */
package ru.zaldafen.puntopago.telcell.adapters

object COVID_PROFILE_MENU : ProfileMenuItemType()
