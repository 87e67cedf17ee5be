/*
 * One profile menu entry: its kind, title and icon, plus an optional label. The value and warning
 * fields are mutable and can be filled in after the item is shown.
 */
package ru.zaldafen.puntopago.telcell.adapters

import androidx.annotation.DrawableRes

class ProfileMenuItem (
    val id: ProfileMenuItemType,
    val name: String,
    @DrawableRes val icon: Int,
    val description: String? = null,
    var descriptionValue: String? = null,
    var warningValue: String? = null
)
