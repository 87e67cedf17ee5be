/*
 * Holds one action's icon resource, id, label and flags; @JvmOverloads lets Java callers omit
 * trailing defaults.
 */
package ru.zaldafen.puntopago.telcell.models.actions

data class ActionItem @JvmOverloads constructor(
    val drawable: Int,
    val itemId: Int,
    val actionName : String,
    val enable : Boolean = true,
    val isComingSoon : Boolean = false,
    val customColor : Boolean = false
)
