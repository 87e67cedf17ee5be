/*
 * Declares COUPONS_PROFILE_MENU as a singleton value of ProfileMenuItemType.
 */
package ru.zaldafen.puntopago.telcell.adapters

object COUPONS_PROFILE_MENU : ProfileMenuItemType()
