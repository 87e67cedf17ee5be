/*
 * Fixed set of profile menu entry kinds. It is used as ProfileMenuItem.id, so a click handler can
 * branch on which entry was tapped.
 */
package ru.zaldafen.puntopago.telcell.adapters

sealed class ProfileMenuItemType{

    object Services: ProfileMenuItemType()
    object Security: ProfileMenuItemType()
    object Drivers: ProfileMenuItemType()
    object Logout: ProfileMenuItemType()
}
