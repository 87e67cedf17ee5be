/*
 * Single shared instance of ProfileMenuItemType, used as a fixed marker value.
 */
package ru.zaldafen.puntopago.telcell.adapters

object SETTINGS_CARD_PROFILE_MENU : ProfileMenuItemType()
